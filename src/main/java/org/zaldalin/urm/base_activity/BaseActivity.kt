package org.zaldalin.urm.base_activity

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
