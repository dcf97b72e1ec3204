package app.ui

import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.launch.splash.SplashActivity
import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * Logging out activity.
 *
 * This screen runs the logout process :
 * - Display of a logging out animation
 * - Logout through the navigator, or data loading through the data manager
 * - Return to the splash screen
 *
 */

class LogoutActivity : AppCompatActivity() {

    private var finishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextHolder.current.context = this
        Navigator.instance.context = this
        setContentView(R.layout.activity_logout)
    }

    override fun onResume() {
        super.onResume()
        val tracker = SessionTracker.create(TrackerSource.DEFAULT, TrackerLevel.DEFAULT, true)
        var localOnly = false
        var clearSession = false

        if(intent != null) {
            clearSession = intent.extras?.getBoolean(decrypt(charArrayOf()).intern()) ?: false
            localOnly = intent.extras?.getBoolean(decrypt(charArrayOf()).intern()) ?: false
        }

        Navigator.instance.listener = LogoutListener(this, localOnly, clearSession, tracker)
    }

    override fun onBackPressed() {
        // no back button on this activity
    }

    private fun runLogoutFlow(localOnly: Boolean, clearSession: Boolean) {
        findViewById<ImageView>(R.id.logoutAnimation)?.drawable.let{(it as? Animatable)?.start()}
        findViewById<ImageView>(R.id.logoutAnimation)?.drawable.let{(it as? AnimatedVectorDrawable)?.registerAnimationCallback(IconAnimationCallback(this))}

        if(clearSession){
            Navigator.instance.start(this, LogoutAction(localOnly, this))
        } else {
            val tracker = SessionTracker.create(TrackerSource.LOGOUT, TrackerLevel.LIGHT)
            Navigator.instance.clear()
            DataManager.instance.load(null, localOnly, SessionCallback(tracker, this))
        }
    }

    private fun navigateToSplash() {
        val intent = Intent(this, SplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(decrypt(charArrayOf()).intern(), true)
        }

        ContextHolder.current.context = null

        finishing = true
        startActivity(intent)
        overridePendingTransition(androidx.navigation.ui.ktx.R.anim.nav_default_enter_anim,
                androidx.navigation.ui.ktx.R.anim.nav_default_exit_anim)
        finish()
    }

    companion object {
        /** Xor key of the string decoding. */
        private const val xorKey: Long = 1251166296726669654L

        /**
         * Decodes an encoded string: the first char is the key, the others are the encoded chars.
         */
        private fun decrypt(chars: CharArray): String {
            val key = chars[0]
            val output = CharArray(chars.size - 1)
            var i = 1
            while (i < chars.size) {
                output[i - 1] = ((chars[i].code xor (i * key.code)).toLong() xor xorKey).toInt().toChar()
                i++
            }
            return String(output)
        }

        /**
         * Starts the logout animation and runs the logout sequence.
         *
         * @param logoutActivity the activity performing logout.
         * @param localOnly flag passed on to the logout action or to the data manager.
         * @param clearSession whether the logout goes through the navigator's logout action.
         */
        internal fun performLogout(logoutActivity: LogoutActivity, localOnly: Boolean, clearSession: Boolean) {
            logoutActivity.runLogoutFlow(localOnly, clearSession)
        }

        /**
         * Navigates the user to the splash screen after logout completes.
         *
         * @param logoutActivity the activity that completed logout.
         */
        internal fun proceedLogout(logoutActivity: LogoutActivity) {
            logoutActivity.navigateToSplash()
        }

        /**
         * Tells whether the activity is already leaving for the splash screen.
         *
         * @param logoutActivity the activity performing logout.
         */
        internal fun isFinishingLogout(logoutActivity: LogoutActivity): Boolean {
            return logoutActivity.finishing
        }
    }
}
