/*
 * Draws a black left-pointing chevron: two 2dp stroked lines that meet at the view's center, with
 * arms reaching out by 0.4 of half the size given to the constructor.
 */
package com.solnonia.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.solnonia.login.constant.Translator;

public class BackButtonView extends View {
  private int size = 0;

  public BackButtonView(Context context, int size) {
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

    p.setColor(Color.BLACK);

    // With a 100 by 100 view and size 50, radius is 25, so the arm ends are (60,60) and (60,40)
    // and the vertex is (50,50). The vertex uses width and the ends use height, so the shape lands
    // where intended only in a square view.
    Point ptUpLeft = new Point((int) (height / 2 + radius * 0.4), (int) (height / 2 + radius * 0.4));
    Point ptUpCenter = new Point(width / 2, width / 2);
    Point ptUpRight =
        new Point((int) (height / 2 + radius * 0.4), (int) (height / 2 - radius * 0.4));

    Path path = new Path();
    path.moveTo(ptUpLeft.x, ptUpLeft.y);
    path.lineTo(ptUpLeft.x, ptUpLeft.y);
    path.lineTo(ptUpCenter.x, ptUpCenter.y);
    path.lineTo(ptUpRight.x, ptUpRight.y);

    p.setStyle(Paint.Style.STROKE);
    p.setStrokeWidth(Translator.dptopx(2.0F));

    canvas.drawPath(path, p);
  }
}
