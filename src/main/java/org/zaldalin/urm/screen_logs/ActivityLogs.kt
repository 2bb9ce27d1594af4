package org.zaldalin.urm.screen_logs

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityLogsBinding
import org.zaldalin.urm.utils.showTitleWithTime

//This activity shows menu: Logs -> 1) Measurements log, 2) Events log
class ActivityLogs : BaseActivity()
{
    private lateinit var binding: ActivityLogsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be assigned before setupButtonListeners runs, because reading the
        // lateinit field earlier throws.
        binding = ActivityLogsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //We add "<--" button for going back
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //Activity title
        supportActionBar?.title = getString(R.string.activity_logs_title)

        (this as AppCompatActivity).showTitleWithTime()

        //Setup button click handlers
        setupButtonListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //If "<--" is clicked then close this activity
        if (item.itemId == android.R.id.home) finish()
        // Returning true marks every item as handled, not only home, so the superclass handler is
        // never reached.
        return true
    }

    //Setup button click listeners
    private fun setupButtonListeners() {

        binding.measurementsLogBtn.setOnClickListener {
            handleMeasurementsLogBtnClick()
        }

        binding.eventsLogBtn.setOnClickListener {
            handleEventsLogBtnClick()
        }
    }
    //Show measurements logs screen
    private fun handleMeasurementsLogBtnClick(){
        // No intent flags are set, so each tap starts a new instance on top of this screen.
        val intent = Intent(this, ActivityMeasurementsLogs::class.java)
        startActivity(intent)
    }

    //Show events logs screen
    private fun handleEventsLogBtnClick(){
        val intent = Intent(this, ActivityEventsLogs::class.java)
        startActivity(intent)
    }
}
