/*
 * Tracks whether this view's visible rectangle overlaps the display and tells JS when that flips.
 * Scroll callbacks, global layouts and this view's own layout all run onPositionChange, which
 * sends an event only when the inside or outside state changes. Attach and detach reset the state,
 * and the disabled prop removes the listeners.
 */
package com.obviro

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.EventDispatcher

class ObviRoView : ViewGroup {
    
  /**
   * Display size in pixels, read at construction and re-read on each global layout; it serves as
   * the screen bounds.
   */
  private var SCREEN_HEIGHT: Int
  private var SCREEN_WIDTH: Int
  private val STATE_OUTSIDE = 0
  private val STATE_INSIDE = 1
  private val STATE_UNDEFINED = -1
  private val displaySize = Resources.getSystem().displayMetrics

  private var lastLayout = Rect()
  /**
   * Set to STATE_UNDEFINED on attach and detach, so the next check always dispatches.
   */
  private var currentState = 0
  private var disabled = false
  /**
   * Looked up once at construction; if null, changes are computed but never sent.
   */
  private var eventDispatcher: EventDispatcher? = null

  constructor(context: Context?) : super(context) {
    SCREEN_HEIGHT = displaySize.heightPixels
    SCREEN_WIDTH = displaySize.widthPixels
    eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(getReactContext() , id)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    SCREEN_HEIGHT = displaySize.heightPixels
    SCREEN_WIDTH = displaySize.widthPixels
    eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(getReactContext() , id)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    SCREEN_HEIGHT = displaySize.heightPixels
    SCREEN_WIDTH = displaySize.widthPixels
    eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(getReactContext() , id)
  }

  private fun getReactContext(): ThemedReactContext {
    return context as ThemedReactContext
  }

  private val surfaceId: Int
    get() = UIManagerHelper.getSurfaceId(this)

  /**
   * Acts only on a real change; enabling adds listeners but sends nothing until the next scroll or
   * layout.
   */
  fun setDisabled(value: Boolean) {
      if (value != disabled) {
          disabled = value
          if (value) disableListeners() else enableListeners()
      }
  }

  /**
   * Children are not positioned here; each layout only rechecks visibility.
   */
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
      this.onPositionChange()
  }

  private fun enableListeners() {
    // Each global layout enables them again: removed first, so that they are never held twice and
    // disabling removes them
    disableListeners()
    viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
      viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
  }

  private fun disableListeners() {
    viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
    viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
  }

  /**
   * Runs on every global layout, so a changed display size is picked up and listeners
   * re-registered.
   */
  private fun onWindowLayoutChange() {
    val metrix = Resources.getSystem().displayMetrics
    SCREEN_HEIGHT = metrix.heightPixels
    SCREEN_WIDTH = metrix.widthPixels
    if (!disabled) {
      this.enableListeners()
      this.onPositionChange()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    currentState = STATE_UNDEFINED
    if (!disabled) {
      this.enableListeners()
      this.onPositionChange()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    currentState = STATE_UNDEFINED
    disableListeners()
  }

  // Recomputes whether the visible rect overlaps the screen and reports state changes
  private fun onPositionChange() {
    val actualPosition = Rect()
    getGlobalVisibleRect(actualPosition)

    // Skips work when the rect is unchanged, unless the state is undefined, which forces a fresh
    // decision.
    if (lastLayout == actualPosition && currentState != STATE_UNDEFINED) return
    lastLayout.set(actualPosition)

      // Inside if any part overlaps the screen: on a 1080x2000 screen, top 1990 with bottom 2100
      // is inside, while top 2000 is outside since 2000 > 2000 fails.
      val action: Int = if (SCREEN_HEIGHT > lastLayout.top && lastLayout.bottom > 0 && SCREEN_WIDTH > lastLayout.left && lastLayout.right > 0) {
          STATE_INSIDE
      } else {
          STATE_OUTSIDE
      }

    if (currentState != action) {
      currentState = action
      this.onVisibilityChanged()
    }
  }

  private fun onVisibilityChanged() {
    if (currentState == STATE_UNDEFINED) return
    val visible = currentState == STATE_INSIDE

    eventDispatcher?.dispatchEvent(
      OnVisibilityChangeEvent(surfaceId, id, visible)
    )
  }

  /**
   * Kept as fields so the instance removed is the one added; a new lambda would not match on
   * removal.
   */
  private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { this.onWindowLayoutChange() }
  private var onScrollChangedListener: ViewTreeObserver.OnScrollChangedListener = ViewTreeObserver.OnScrollChangedListener { this.onPositionChange() }
}
