package de.melretix.coreui.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** An executor which runs commands on the given Looper */
class ViewExecutor(private val looper: Looper) : Executor {

    private val handler = Handler(looper)

    /**
     * Commands on the looper's thread run inline, ahead of any already posted to the handler.
     */
    override fun execute(command: Runnable) {
        // Run directly if we are already on the looper's thread.
        if (Looper.myLooper() == looper) {
            command.run()
            return
        }
        handler.post(command)
    }
}
