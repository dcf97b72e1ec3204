package com.cysafen.cbp.sps.app

import com.cysafen.cbp.sps.app.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the backend replacement, launches the app's launcher
 * activity, idles it through its first screen, prints what that screen shows and saves a PNG.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = AppDriver()
        println("Backend replacement: ${app.backendUrl}")
        app.launch(SplashActivity::class.java)
        app.idle(5_000)
        val screen = app.activity!!
        println("Screen: ${screen.javaClass.simpleName}")
        app.texts().forEach { println("  $it") }
        val png = File(System.getProperty("start.png", "target/start.png"))
        app.screenshot(png)
        println("Saved ${png.absolutePath}")
    }
}
