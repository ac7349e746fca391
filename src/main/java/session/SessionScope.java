/*
 * Supplies a session's active options and, from layout coordinates, a bounding rect and a long
 * duration.
 */
package session;

import geometry.Rect;

import input.SessionOptions;

import layout.LayoutCoordinates;

public interface SessionScope {
   SessionOptions activeOptions();

   Rect resolveLayout(LayoutCoordinates coordinates);

   long measureDuration(LayoutCoordinates coordinates);
}
