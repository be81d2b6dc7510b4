/*
 * Locates the four corners of a dark region in a binary image, starting from a small square around
 * a center point. The constructor fixes that square and rejects it if it does not fit inside the
 * image. findCorners then grows a rectangle outward, side by side, using hasBlackRun to test each
 * border line, until all four borders are white. It then walks short diagonals inward from each
 * rectangle corner with findBlackPoint, taking the first black pixel hit as that corner. A side
 * pushed past the image edge, or a corner with no black pixel, ends in NotFoundException.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

public final class CornerDetector {
   public final BitMatrix matrix;
   public final int height;
   public final int width;
   /**
    * Initial square bounds, inclusive on all sides; findCorners copies them into locals, so
    * repeated calls start from the same square.
    */
   public final int left;
   public final int right;
   public final int top;
   public final int bottom;

   /**
    * Example: initSize 10 at center (50, 50) gives left 45, right 55, top 45, bottom 55; any bound
    * outside 0..width-1 or 0..height-1 is rejected. An odd size such as 11 halves to 5, giving the
    * same 11-pixel span as 10.
    */
   public CornerDetector(BitMatrix image, int initSize, int centerX, int centerY) throws NotFoundException {
      this.matrix = image;
      this.height = image.getHeight();
      this.width = image.getWidth();
      int halfSize = initSize / 2;
      this.left = centerX - halfSize;
      this.right = centerX + halfSize;
      this.top = centerY - halfSize;
      this.bottom = centerY + halfSize;
      if (this.top < 0 || this.left < 0 || this.bottom >= this.height || this.right >= this.width) {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   /**
    * Defaults to a 10-pixel square at the image center.
    */
   public CornerDetector(BitMatrix image) throws NotFoundException {
      this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
   }

   // Scans from start to end along a row (horizontal) or a column at the fixed coordinate.
   public final boolean hasBlackRun(int start, int end, int fixed, boolean horizontal) {
      int position;
      if (horizontal) {
         position = start;

         while(true) {
            // Both ends are inclusive; if start exceeds end no pixel is read and the result is
            // false.
            if (position > end) {
               return false;
            }

            // BitMatrix.get takes x then y, so this branch varies x along row fixed, and the
            // branch below varies y down column fixed.
            if (this.matrix.get(position, fixed)) {
               return true;
            }

            ++position;
         }
      } else {
         position = start;

         while(true) {
            if (position > end) {
               return false;
            }

            if (this.matrix.get(fixed, position)) {
               return true;
            }

            ++position;
         }
      }
   }

   public final ResultPoint[] findCorners() throws NotFoundException {
      int left = this.left;
      int right = this.right;
      int top = this.top;
      int bottom = this.bottom;
      boolean sizeExceeded = false;
      boolean foundOnRight = false;
      boolean foundOnBottom = false;
      boolean foundOnLeft = false;
      boolean foundOnTop = false;

      // Grow the rectangle outwards until every border is white.
      boolean blackOnBorder = true;
      // Growing one side can bring black onto a border already passed, so the four-side sweep
      // repeats until a whole pass moves no side because of black.
      while (blackOnBorder) {
         blackOnBorder = false;

         boolean rightNotWhite = true;
         // Before black has been seen on this side, the border keeps moving out over white lines;
         // once black is seen, it stops at the first white line after it. A side that never meets
         // black walks to the image edge and fails below; the other three sides follow the same
         // rule.
         while ((rightNotWhite || !foundOnRight) && right < this.width) {
            rightNotWhite = this.hasBlackRun(top, bottom, right, false);
            if (rightNotWhite) {
               ++right;
               foundOnRight = true;
               blackOnBorder = true;
            } else if (!foundOnRight) {
               ++right;
            }
         }

         if (right >= this.width) {
            sizeExceeded = true;
            break;
         }

         boolean bottomNotWhite = true;
         while ((bottomNotWhite || !foundOnBottom) && bottom < this.height) {
            bottomNotWhite = this.hasBlackRun(left, right, bottom, true);
            if (bottomNotWhite) {
               ++bottom;
               foundOnBottom = true;
               blackOnBorder = true;
            } else if (!foundOnBottom) {
               ++bottom;
            }
         }

         if (bottom >= this.height) {
            sizeExceeded = true;
            break;
         }

         boolean leftNotWhite = true;
         while ((leftNotWhite || !foundOnLeft) && left >= 0) {
            leftNotWhite = this.hasBlackRun(top, bottom, left, false);
            if (leftNotWhite) {
               --left;
               foundOnLeft = true;
               blackOnBorder = true;
            } else if (!foundOnLeft) {
               --left;
            }
         }

         if (left < 0) {
            sizeExceeded = true;
            break;
         }

         boolean topNotWhite = true;
         while ((topNotWhite || !foundOnTop) && top >= 0) {
            topNotWhite = this.hasBlackRun(left, right, top, true);
            if (topNotWhite) {
               --top;
               blackOnBorder = true;
               foundOnTop = true;
            } else if (!foundOnTop) {
               --top;
            }
         }

         if (top < 0) {
            sizeExceeded = true;
            break;
         }
      }

      if (sizeExceeded) {
         throw NotFoundException.getNotFoundInstance();
      }

      // Longest diagonal tried per corner: segments grow from 1 up to maxSize - 1 pixels along
      // each axis.
      int maxSize = right - left;

      ResultPoint bottomLeft = null;
      // Segment i runs from i pixels above the bottom-left rectangle corner to i pixels right of
      // it; i = 1 has rounded length 1, so only (left, bottom - 1) is tested. The other three
      // loops mirror this at their corners.
      for (int i = 1; bottomLeft == null && i < maxSize; i++) {
         bottomLeft = this.findBlackPoint(left, bottom - i, left + i, bottom);
      }

      if (bottomLeft == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint topLeft = null;
      for (int i = 1; topLeft == null && i < maxSize; i++) {
         topLeft = this.findBlackPoint(left, top + i, left + i, top);
      }

      if (topLeft == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint topRight = null;
      for (int i = 1; topRight == null && i < maxSize; i++) {
         topRight = this.findBlackPoint(right, top + i, right - i, top);
      }

      if (topRight == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      ResultPoint bottomRight = null;
      for (int i = 1; bottomRight == null && i < maxSize; i++) {
         bottomRight = this.findBlackPoint(right, bottom - i, right - i, bottom);
      }

      if (bottomRight == null) {
         throw NotFoundException.getNotFoundInstance();
      }

      // Move each corner one pixel towards the center.
      if (bottomRight.getX() < this.width / 2.0F) {
         // Array order is top-left, bottom-left, top-right, bottom-right in both branches; which
         // ±1 offsets are applied depends on whether the bottom-right hit lies left of the image's
         // horizontal midpoint.
         return new ResultPoint[]{new ResultPoint(topLeft.getX() - 1.0F, topLeft.getY() + 1.0F),
                 new ResultPoint(bottomLeft.getX() + 1.0F, bottomLeft.getY() + 1.0F),
                 new ResultPoint(topRight.getX() - 1.0F, topRight.getY() - 1.0F),
                 new ResultPoint(bottomRight.getX() + 1.0F, bottomRight.getY() - 1.0F)};
      }

      return new ResultPoint[]{new ResultPoint(topLeft.getX() + 1.0F, topLeft.getY() + 1.0F),
              new ResultPoint(bottomLeft.getX() + 1.0F, bottomLeft.getY() - 1.0F),
              new ResultPoint(topRight.getX() - 1.0F, topRight.getY() + 1.0F),
              new ResultPoint(bottomRight.getX() - 1.0F, bottomRight.getY() - 1.0F)};
   }

   public final ResultPoint findBlackPoint(float fromX, float fromY, float toX, float toY) {
      // The rounded Euclidean length gives both the sample count and the per-sample x and y
      // increments. Samples run from i = 0 to distance - 1, so the end point is never tested, and
      // a length rounding to 0 returns null. Example: (10, 20) to (13, 20) has length 3 and steps
      // 1 and 0, sampling (10,20), (11,20), (12,20).
      int distance = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
      float steps = (float)distance;
      float xStep = (toX - fromX) / steps;
      float yStep = (toY - fromY) / steps;

      for (int i = 0; i < distance; i++) {
         float step = (float)i;
         int x = MathUtils.round(step * xStep + fromX);
         int y = MathUtils.round(step * yStep + fromY);
         if (this.matrix.get(x, y)) {
            return new ResultPoint((float)x, (float)y);
         }
      }

      return null;
   }
}
