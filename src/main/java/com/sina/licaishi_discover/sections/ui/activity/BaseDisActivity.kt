package com.sina.licaishi_discover.sections.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the discover module's activities.
 */
open class BaseDisActivity : AppCompatActivity()
