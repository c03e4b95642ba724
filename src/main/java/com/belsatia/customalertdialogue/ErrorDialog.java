/*
 * Shows a modal message dialog from the error_dialog layout, with a rounded, semi-transparent
 * background built in code. The static show methods each build a new instance, keep it in a static
 * field, fill the title and message, and display it. The OK button dismisses the dialog, calls the
 * optional close listener, then clears the static field. Back presses go through that same OK
 * click, so both ways out run the same close steps. GlossDrawable paints a curved white highlight
 * across the upper part of the background.
 */
package com.belsatia.customalertdialogue;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatia.mylib.R;

public class ErrorDialog extends Dialog  {
	
    @SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected ErrorDialog(Context context) {
        // The translucent theme keeps the area around the inflated layout see-through, so only the
        // layered background below is drawn.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.error_dialog);
        
        Drawable[] drawables0 = new Drawable[3];
        // There are four x/y radius pairs, one per corner, so every corner has an 8 px radius.
        float[] outerR = new float[] { 8,8, 8,8, 8,8, 8,8};
        GradientDrawable grad00 = new GradientDrawable();
        grad00.setShape(GradientDrawable.RECTANGLE);
        grad00.setCornerRadii(outerR);
        // This layer has only a 2 px white stroke and no fill, so it draws just the border.
        grad00.setStroke(2, Color.WHITE);
        
        GradientDrawable grad01 = new GradientDrawable();
        grad01.setShape(GradientDrawable.RECTANGLE);
        grad01.setCornerRadii(outerR);
        grad01.setColor(Color.argb(0xff, 00, 00, 0xff));
        
        GlossDrawable gloss = new GlossDrawable();
        
        drawables0[0] = grad00;
        drawables0[1] = grad01;
        drawables0[2] = gloss;

        // Layers draw in array order: border, then fill, then gloss on top.
        LayerDrawable layers0 = new LayerDrawable(drawables0);
        
        // 154 of 255 is about 60% opacity, applied to the whole stack.
        layers0.setAlpha(154);
        // The fill layer is inset by 2 px on each side, so it does not cover the 2 px stroke of
        // layer 0.
        layers0.setLayerInset(1, 2, 2, 2, 2);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        ((RelativeLayout)findViewById(R.id.alert_wrapper)).setBackgroundDrawable(layers0);
        } else {
        	((RelativeLayout)findViewById(R.id.alert_wrapper)).setBackgroundDrawable(layers0);
        }       

        // Either view may be null if the layout lacks the id, so the setters check for null.
        textMessage =(TextView) findViewById(R.id.dialog_message);
        textTitle =(TextView) findViewById(R.id.dialog_title);

        if(textMessage != null) {
            // Lets a long message scroll inside its TextView.
            textMessage.setMovementMethod(new ScrollingMovementMethod());
        }
        
        ((Button) findViewById(R.id.ok)).setText("OK");
        ((Button) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                ErrorDialog.this.dismiss();
                
                if (closeListener != null)
                    closeListener.OnClose();
                
                /* cleanup */
                if (error != null) {
                    error = null;
                }
                
            }
        });
    }
    
    /**
     * onDraw never calls shape.draw, so the round-rect shape only supplies the width and height.
     */
    private class GlossDrawable extends ShapeDrawable {
            
            public GlossDrawable() {
                super();
                
               	super.setShape(new RoundRectShape(
                        new float[] { 8,8, 8,8, 8,8, 8,8 },
                        null, 
                        null));
                
                // The base paint is fully transparent; the visible result comes only from the oval
                // drawn in onDraw.
                getPaint().setColor(0x00000000);
                getPaint().setDither(true);
                
                getPaint().setAntiAlias(true);
                getPaint().setFilterBitmap(true);
            }
            
            @Override
            protected void onDraw(Shape shape, Canvas canvas, Paint paint) {

                // The shader and colour are saved here and restored at the end, so this paint's
                // state is unchanged between draws.
                Shader shaderSaved = paint.getShader();
                
                int color = paint.getColor();
                
                paint.setColor(Color.argb(0xa0, 0xff, 0xff, 0xff));
                
                /* isosceles triangle: a = b, base c = width */
                float a = 
                        android.util.FloatMath.sqrt((((shape.getWidth()/2)*(shape.getWidth()/2))) +
                                                    (((shape.getHeight()/8)*(shape.getHeight()/8))));

                float b = a;
                float c = shape.getWidth();
                
                /*
                 * a + b + c
                 * -----
                 *   2
                 */
  
                float s = (a + b + c)/2;
                
                /*
                 *  ___________________
                 * | s(s-a)(s-b)(s-c)
                 * 
                 */
                float asqrt = (float) Math.sqrt(s*(s-a)*(s-b)*(s-c));
                
                /*
                 *  radius = abc / 4 * Area
                 */
                float radius = (a*b*c)/(4*asqrt);
                
                // The circle through the base ends (0, h/8) and (w, h/8) and the apex (w/2, h/4)
                // gives the highlight edge. For w=200 and h=80: a≈100.5, s≈200.5, area≈1001,
                // radius≈504. The bottom of the oval is at y=20 and it meets the sides at y=10.
                RectF ovalshape = new RectF((shape.getWidth()/2)-radius,
                                            ((shape.getHeight()/4) - (2*radius)),
                                            ((shape.getWidth()/2)+radius),
                                            ((shape.getHeight()/4)));
                
                // The gradient goes from nearly clear at 60% of the radius to more opaque white at
                // the rim.
                float[] pos = { 0.60f, 1.00f };
                int[] colors = { 0x05ffffff, 0x5fffffff };
                int x = (int) (shape.getWidth()/2);
                int y = (int) (-radius + shape.getHeight()/2);
                RadialGradient rg = new RadialGradient(x, y, radius, colors, pos, Shader.TileMode.CLAMP);
                paint.setShader(rg);
                
                canvas.drawOval(ovalshape, paint);
                
                paint.setShader(shaderSaved);
                paint.setColor(color);
            }
    }

    /**
     * Holds only the most recent dialog; each show call overwrites it.
     */
    private static ErrorDialog error = null;
    private OnCloseListener closeListener;
    private TextView textMessage = null;
    private TextView textTitle = null;
    
    public static void show(Context context, String message, String title, OnCloseListener closeListener) {
        error = new ErrorDialog(context);
        error.setTitle(title);
        error.setMessage(message);        
        error.closeListener = closeListener;
        error.show();
    }
    
    public static void show(Context context, String message, String title) {
        error = new ErrorDialog(context);
        error.setTitle(title);
        error.setMessage(message);
        error.show();
    }
    
    
    private void setMessage(String message) {
        if(textMessage != null) {
            textMessage.setText(message);
        }
    }

    private void setTitle(String title) {
        if(textTitle != null) {
            // title must not be null, since equals is called on it; an empty title hides the title
            // view.
            if(title.equals("")) {
                textTitle.setVisibility(View.GONE);
            } else {
                textTitle.setText(title);
            }
        }
    }
    
    /**
     * Routes back presses through the OK handler so that dismissal, the listener and cleanup all
     * happen.
     */
    @Override
    public void onBackPressed() {
        ((Button) findViewById(R.id.ok)).performClick();
    }
  
    /**
     * Called after the dialog has been dismissed.
     */
    public interface OnCloseListener {
        void OnClose();
    }
}
