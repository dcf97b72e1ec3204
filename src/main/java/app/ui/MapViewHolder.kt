/*
 * Wraps a Google Maps MapView in a ConstraintLayout that inflates its own layout and passes each
 * host lifecycle event on to the map. loadMap stores a callback and asks for the map
 * asynchronously. onMapReady then keeps the GoogleMap, turns off the gesture and zoom controls,
 * and hands this holder to the callback. addMarker only works after that point, because it relies
 * on the stored map. Child views are looked up through a small id-to-view cache.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.cysafen.cbp.sps.app.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class MapViewHolder : ConstraintLayout, OnMapReadyCallback {
	private var keyOffset = -1227907071
	private var shortTable: ShortArray? = null
	private var byteTable: ByteArray? = byteArrayOf(
		-112,
		-111,
		126,
		-100,
		107,
		-110,
		97,
		-111,
		79,
		69,
		-72,
		-79,
		71,
		76,
		-71,
		-110,
		102,
		125,
		-127,
		-112,
		108,
		-111,
		105,
		97,
		-80,
		-66,
		71,
		-76,
		82,
		-65,
		-75,
		66,
		-84,
		91,
		-74,
		68,
		66,
		-90,
		77,
		65,
		79,
		67,
		65,
		67,
		82,
		-127,
		-66,
		71,
		-73,
		65,
		75,
		-67,
		-70,
		76,
		-76,
		3,
		-117,
		-70,
		-69,
		-68,
		79,
		-73,
		76,
		-116,
		-70,
		65,
		-111,
		95,
		-67,
		67,
		-113,
		113,
		81,
		-88,
		-114,
		35,
		34,
		-47,
		47
	)
	private var keyAddend = 119
	private var charOffset = 1325462097
	/**
	 * Set only in onMapReady, so calling addMarker before the map is ready throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var googleMap: GoogleMap
	/**
	 * Replaced by each loadMap call, so if loadMap runs twice before the map is ready, only the
	 * later callback is notified.
	 */
	private var pendingLoader: Callback3? = null
	/**
	 * Filled lazily by getCachedView, which stores only non-null results.
	 */
	var viewCache: MutableMap<Int, View?> = LinkedHashMap<Int, View?>()

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		// Attaching the inflated layout to this holder makes its views, including the MapView,
		// children that findViewById can reach.
		LayoutInflater.from(context).inflate(R.layout.map_view_holder, this, true)
		this.viewCache = LinkedHashMap<Int, View?>()
	}

	constructor(context: Context) : this(context, null, 0)

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


	/**
	 * The !! throws if the inflated layout has no view with the mapView id, while the lifecycle
	 * forwarders below skip silently in that case.
	 */
	fun loadMap(callback: Callback3) {
		pendingLoader = callback
		val mapView = this.findMapView()
		mapView!!.getMapAsync(this)
	}

	fun createMap(savedState: Bundle?) {
        val mapView = this.findMapView()
		mapView?.onCreate(savedState)
	}

	fun startMap() {
        val mapView = this.findMapView()
		mapView?.onStart()
	}

	fun resumeMap() {
        val mapView = this.findMapView()
		mapView?.onResume()
	}

	fun pauseMap() {
        val mapView = this.findMapView()
		mapView?.onPause()
	}


	fun stopMap() {
        val mapView = this.findMapView()
		mapView?.onStop()
	}

	fun destroyMap() {
        val mapView = this.findMapView()
		mapView?.onDestroy()
	}

	fun saveMapState(outState: Bundle) {
        val mapView = this.findMapView()
		mapView?.onSaveInstanceState(outState)
	}

	fun lowMemoryMap() {
        val mapView = this.findMapView()
		mapView?.onLowMemory()
	}


	override fun onMapReady(googleMap: GoogleMap) {
		this.googleMap = googleMap;

        // The my-location layer is enabled only when the permission check returns granted;
        // otherwise the map keeps its default setting.
        if (ActivityCompat.checkSelfPermission(context, decryptString(-1325462000, 1227907095, 0.toShort(), -120, 65.toByte()).intern()) == PackageManager.PERMISSION_GRANTED) {
            googleMap.isMyLocationEnabled = true
        }
        // With the button, rotate, scroll and zoom input all off, the user cannot move the camera;
        // it moves only through addMarker.
        googleMap.getUiSettings().isMyLocationButtonEnabled = false
		googleMap.getUiSettings().isRotateGesturesEnabled = false
		googleMap.uiSettings.isScrollGesturesEnabled = false
		googleMap.uiSettings.isZoomControlsEnabled = false
		googleMap.uiSettings.isZoomGesturesEnabled = false
		// Passing this lets the callback place markers right away, since googleMap is now set.
		pendingLoader?.accept(this)
	}


	/**
	 * Each call adds another marker without removing earlier ones, then snaps the camera to the
	 * new point at zoom 12 without animation.
	 */
	fun addMarker(latitude: Double, longitude: Double, title: String) {
		val position = LatLng(latitude, longitude)
		googleMap.addMarker(
			MarkerOptions()
				.position(position)
				.title(title)
		)
		googleMap.moveCamera(
			CameraUpdateFactory.newLatLngZoom(
				position,
				12f
			)
		)
	}


	fun clearViewCache() {
		viewCache.clear()
	}

	/**
	 * Misses are not cached, so an id with no matching view is searched again on every call.
	 */
	fun getCachedView(id: Int): View? {
		var cached = viewCache[id]
		if (cached == null) {
			cached = findViewById<View?>(id)
			if (cached != null) {
				viewCache[id] = cached
			}
		}
		return cached
	}

	private fun findMapView(): MapView? {
		return getCachedView(com.cysafen.cbp.sps.app.R.id.mapView) as MapView?
	}

	// Decodes an obfuscated string from the lookup tables
	private fun decryptString(charBase: Int, tableIndex: Int, delta: Short, lengthKey: Int, xorKey: Byte): String {
		val sb = StringBuilder()
		// The length comes from lengthKey plus keyAddend, unless that sum is -1, in which case it
		// is read from a table entry. The call in onMapReady passes -120, and -120 + 119 is -1, so
		// it takes the table path.
		var keyValue = lengthKey + keyAddend
		val isNegativeOne = keyValue == -1
		if (isNegativeOne) {
			if (byteTable != null) {
				keyValue = (byteTable!![keyOffset + tableIndex] + keyAddend).toByte().toInt()
			} else {
				keyValue = (shortTable!![tableIndex + keyOffset] + keyAddend).toShort().toInt()
			}
		}
		// A length of zero or less skips the loop and returns an empty string.
		if (keyValue > 0) {
			val decrementedKeyValue = keyValue - 2
			// Reading starts at the far end of the span and moves toward lower indices; the extra
			// 1 on the table path skips past the entry that held the length.
			var position = decrementedKeyValue + tableIndex + keyOffset + (if (isNegativeOne) 1 else 0)
			val startChar = charOffset + charBase
			var acc = startChar.toChar()
			sb.append(acc)
			for (i in 1 until keyValue) {
				val tableValue: Short
				if (byteTable == null) {
					tableValue = (shortTable!![position] + delta).toShort()
				} else {
					tableValue = (byteTable!![position] + delta).toByte().toShort()
				}
				position--
				val xorResult = tableValue.toInt() xor xorKey.toInt()
				// Each character is the previous one plus the xor-ed table value, so every output
				// character depends on all the entries read before it.
				acc += xorResult
				sb.append(acc)
			}
		}
		val result = sb.toString()
		return result
	}
}
