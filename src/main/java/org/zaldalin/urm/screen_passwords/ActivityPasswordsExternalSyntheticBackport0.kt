package org.zaldalin.urm.screen_passwords
