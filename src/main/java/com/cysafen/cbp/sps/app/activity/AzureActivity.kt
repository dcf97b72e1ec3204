package com.cysafen.cbp.sps.app.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Adds no behaviour of its own to AppCompatActivity.
 */
class AzureActivity : AppCompatActivity()
