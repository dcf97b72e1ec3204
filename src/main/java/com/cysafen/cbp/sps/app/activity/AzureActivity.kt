package com.cysafen.cbp.sps.app.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Azure SSO sign-in. The sign-in service is not rebuilt here: this plain stand-in answers at once
 * with RESULT_OK, so its callers (SplashActivity, MainActivity.startAzureLogin) go on.
 */
class AzureActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_OK)
        finish()
    }
}
