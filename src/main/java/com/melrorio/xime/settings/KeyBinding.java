/*
 * Holds one key's gesture mapping: actions for tap, double tap and each of the four swipe
 * directions, a longPress value of type RealNetworkObserver, and a width that is a boxed Float and
 * so may be null, all set once by the constructor.
 */
package com.melrorio.xime.settings;


public final class KeyBinding {
   public final KeyAction tap;
   public final KeyAction doubleTap;
   public final RealNetworkObserver longPress;
   public final KeyAction swipeUp;
   public final KeyAction swipeDown;
   public final KeyAction swipeLeft;
   public final KeyAction swipeRight;
   public final Float width;

   public KeyBinding(KeyAction tap, KeyAction doubleTap, RealNetworkObserver longPress, KeyAction swipeUp, KeyAction swipeDown, KeyAction swipeLeft, KeyAction swipeRight, Float width) {
      this.tap = tap;
      this.doubleTap = doubleTap;
      this.longPress = longPress;
      this.swipeUp = swipeUp;
      this.swipeDown = swipeDown;
      this.swipeLeft = swipeLeft;
      this.swipeRight = swipeRight;
      this.width = width;
   }
}
