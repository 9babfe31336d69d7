/*
 * Draws a close button: a filled black circle, a white ring just inside it, and a white X across
 * the center, all scaled from half the size given to the constructor.
 */
package com.solnonia.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CloseButtonView extends View {
  private int size = 0;

  public CloseButtonView(Context context, int size) {
    super(context);
    this.size = size;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    int radius = this.size / 2;

    Paint p = new Paint();
    p.setAntiAlias(true);

    p.setColor(Color.TRANSPARENT);
    canvas.drawPaint(p);

    p.setStyle(Paint.Style.FILL);
    p.setColor(Color.BLACK);
    canvas.drawCircle(width / 2, height / 2, radius * 0.95F, p);
    p.setStyle(Paint.Style.STROKE);
    p.setColor(Color.WHITE);
    // Integer division shapes the sizes. With size 100, radius is 50, the ring radius is 45, the
    // ring stroke is 45 / 5 = 9 and, below, the X stroke is 45 / 3 = 15.
    p.setStrokeWidth((radius - radius / 10) / 5);
    canvas.drawCircle(width / 2, height / 2, radius - radius / 10, p);
    p.setStrokeWidth((radius - radius / 10) / 3);
    // Each stroke of the X runs 0.4 of the ring radius, 18 pixels at size 100, to either side of
    // the center. Mixing width and height here assumes a square view.
    canvas.drawLine(
        width / 2 - (radius - radius / 10) * 0.4F,
        width / 2 - (radius - radius / 10) * 0.4F,
        height / 2 + (radius - radius / 10) * 0.4F,
        height / 2 + (radius - radius / 10) * 0.4F,
        p);
    canvas.drawLine(
        width / 2 - (radius - radius / 10) * 0.4F,
        width / 2 + (radius - radius / 10) * 0.4F,
        height / 2 + (radius - radius / 10) * 0.4F,
        height / 2 - (radius - radius / 10) * 0.4F,
        p);
  }
}
