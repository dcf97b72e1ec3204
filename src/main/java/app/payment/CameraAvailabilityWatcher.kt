/*
 * Tracks a caller-shared list of pending camera ids through the camera service's availability
 * reports; the Ref holders let the creating code see each removal and the flag change.
 */
package app.payment

import android.hardware.camera2.CameraManager
import kotlin.jvm.internal.Ref

// Calls onReady once, after every pending camera has become available again.
class CameraAvailabilityWatcher(
    private val flag: Ref.BooleanRef,
    private val pendingCameras: Ref.ObjectRef<MutableList<String>>,
    private val onReady: () -> Unit,
) : CameraManager.AvailabilityCallback() {

    override fun onCameraAvailable(cameraId: String) {
        super.onCameraAvailable(cameraId)
        if (!flag.element) return
        if (pendingCameras.element.contains(cameraId)) {
            pendingCameras.element.remove(cameraId)
        }

        // Clearing the flag before onReady stops later reports from firing it again; a list
        // already empty at the first report fires it at once.
        if (pendingCameras.element.isEmpty() && flag.element) {
            flag.element = false
            onReady()
        }
    }
}
