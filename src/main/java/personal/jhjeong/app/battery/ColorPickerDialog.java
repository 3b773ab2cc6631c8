/*
 * Builds an alert dialog for picking a color from a hue strip, an alpha strip and a 256 by 256
 * panel, shown beside swatches of the starting and the chosen color. The panel runs from white
 * through the base color to black. The constructor inflates the layout, renders all three images
 * from the initial color, attaches touch listeners to the strips and the panel, and posts one
 * message to ColorPickerLayoutHandler after 300 ms. drawAlphaStrip and drawColorPanel take a color
 * so they can be redrawn for a new choice. positionColorThumb and positionAlphaThumb move the
 * thumbs by changing layout margins.
 */
package personal.jhjeong.app.battery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressWarnings({"DeprecatedIsStillUsed", "JavadocReference"})
/**
 * ColorPickerDialog is a simple color picker dialog. User can choose color by its
 * hue, transparency, and its saturation (or brightness by transparency).
 */
public final class ColorPickerDialog extends AlertDialog.Builder {
    final OnColorChangedListener listener;
    View dialogView;
    ImageView currentColorView;
    ImageView choiceColorView;
    ImageView panelView; // saturation/brightness panel
    View colorThumb;
    View alphaThumb;
    View pointView;
    // currentColor starts equal to initialColor. The choice swatch shows it, while the current
    // swatch keeps showing initialColor.
    int currentColor;
    int initialColor;
    Animation showAnimation;
    boolean showHint;
    // Holds one entry per strip column, and buildHueStrip fills exactly gradientWidth of them.
    int[] hueColors;
    int[] alphaValues;
    Handler handler;
    Bitmap panelBitmap;

    final int layoutRes;
    final int titleRes = R.string.color_pick_title;
    final int okLabelRes = R.string.ok_label;
    final int cancelLabelRes = R.string.cancel_label;

    // These offsets are added to the thumb margins in positionColorThumb and positionAlphaThumb.
    int offsetX;
    int offsetY;

    // Seven ramps of 43 steps each (0 to 252 by 6) give 7 * 43 = 301 columns, so this width must
    // change together with the step size in buildHueStrip.
    final int gradientWidth = 301;

    /**
     * @param context       activity context used for dialog creation
     * @param listener      the callback when click on <code>OK</code> button
     * @param initialColor  the initial color
     */
    public ColorPickerDialog(Context context,
                             OnColorChangedListener listener, int initialColor) {
        super(context);

        this.layoutRes = R.layout.color_picker;
        this.showHint = true;
        this.hueColors = new int[gradientWidth];
        this.alphaValues = new int[256];
        this.handler = new ColorPickerLayoutHandler(this);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The hint flag comes from the "color_picker_first" preference, defaults to true, and
        // overrides the value set above.
        showHint = preferences.getBoolean("color_picker_first", true);

        showAnimation = AnimationUtils.loadAnimation(context, R.anim.show_ani3);

        dialogView = inflater.inflate(R.layout.color_picker, null);

        currentColorView = (ImageView)dialogView.findViewById(R.id.cp_current);
        choiceColorView = (ImageView)dialogView.findViewById(R.id.cp_choice);
        panelView = (ImageView)dialogView.findViewById(R.id.cp_panel);
        colorThumb = dialogView.findViewById(R.id.cp_color_thumb);
        alphaThumb = dialogView.findViewById(R.id.cp_alpha_thumb);
        pointView = dialogView.findViewById(R.id.cp_point);

        this.listener = listener;
        this.initialColor = initialColor;
        this.currentColor = initialColor;

        setTitle(titleRes);
        setView(dialogView);
        setPositiveButton(okLabelRes,
                new SaveColorClickListener(this, context));
        setNegativeButton(cancelLabelRes,
                new DismissClickListener(this));

        // Allocated once and redrawn in place by every drawColorPanel call.
        panelBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);

        buildHueStrip();
        drawAlphaStrip(this.initialColor);
        drawColorPanel(this.initialColor);

        this.currentColorView.setImageBitmap(solidColorBitmap(this.initialColor));
        this.choiceColorView.setImageBitmap(solidColorBitmap(currentColor));

        dialogView.findViewById(R.id.cp_color).setOnTouchListener(new HueTouchListener(this));
        dialogView.findViewById(R.id.cp_transparent).setOnTouchListener(new AlphaTouchListener(this));
        dialogView.findViewById(R.id.cp_panel).setOnTouchListener(new ColorAreaTouchListener(this));

        // Sends an empty message, so its effect depends entirely on ColorPickerLayoutHandler.
        handler.sendMessageDelayed(handler.obtainMessage(), 300);

        // While the hint is shown, the alpha layout and the panel frame stay invisible and only
        // the hue layout animates in.
        if (showHint) {
            dialogView.findViewById(R.id.alpha_layout).setVisibility(View.INVISIBLE);
            dialogView.findViewById(R.id.cp_fr_pl).setVisibility(View.INVISIBLE);
            dialogView.findViewById(R.id.color_layout).startAnimation(showAnimation);

        }
    }
    
    /**
     * In its constructor, build hue gradient strip
     */
    private void buildHueStrip() {

        int stepNum = 6;
        int i = 0;
        int anInt;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ImageView imageView = (ImageView)dialogView.findViewById(R.id.cp_color);
        Bitmap colorStrip = Bitmap.createBitmap(gradientWidth, 2, Bitmap.Config.ARGB_8888);

        // This ramp runs from red to magenta, with blue rising while red stays full. Each loop
        // keeps advancing i, so the next ramp continues where this one ended.
        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(255, 0, anInt);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(255 - anInt, 0, 255);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(0, anInt, 255);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(0, 255, 255 - anInt);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(anInt, 255, 0);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            hueColors[i] = Color.rgb(255, 255 - anInt, 0);
        }

        for (anInt = 0; anInt < 256; anInt += stepNum, i++) {
            // The last ramp goes from red toward white by raising green and blue together, and it
            // ends at 252 rather than 255.
            hueColors[i] = Color.rgb(255, anInt, anInt);
        }

        Canvas canvas = new Canvas();

        canvas.setBitmap(colorStrip);

        // Each hue becomes one column 1 pixel wide and 2 pixels tall, and the ImageView stretches
        // the strip.
        for ( i = 0; i < gradientWidth; i++) {
            paint.setColor(hueColors[i]);
            paint.setStrokeWidth(1.0F);

            canvas.drawLine(i, 0, i, 2, paint);
        }

        imageView.setImageBitmap(colorStrip);
    }
    
    final void drawAlphaStrip(int color) {

        ImageView imageView = (ImageView)dialogView.findViewById(R.id.cp_transparent);
        // A single column in which row i has alpha i over the color's RGB, so the strip fades from
        // transparent at the top to opaque at the bottom.
        Bitmap bitmap = Bitmap.createBitmap(1, 256, Bitmap.Config.ARGB_8888);

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        for (int i = 0; i < 256; i++) {
            // Identity table that maps a row to its alpha.
            alphaValues[i] = i;

            bitmap.setPixel(0, i, Color.argb(i, red, green, blue));
        }

        imageView.setImageBitmap(bitmap);
    }
    
    /**
     * Draw the main Panel
     *
     * @param color  the color to build panel with
     */
    final void drawColorPanel(int color) {
        int[] saturation = new int[256];
        int red;
        int green;
        int blue;
        Paint paint;
        ImageView imageView;
        int[] colors = new int[2];
        Canvas canvas;

        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);

        // Build saturation
        for (int i = 0; i < 256; i++) {
            // Row i of this table blends from white at 0 to the exact color at 255. For pure red
            // at i = 128, green and blue each drop by 255 * 128 / 255 = 128, giving (255, 127,
            // 127).
            int dr = (255 - red) * i / 255;
            int dg = (255 - green) * i / 255;
            int db = (255 - blue) * i / 255;
            saturation[i] = Color.rgb(255 - dr, 255 - dg, 255 - db);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        imageView = (ImageView)dialogView.findViewById(R.id.cp_panel);
        canvas = new Canvas();

        canvas.setBitmap(panelBitmap);

        // SRC writes pixels instead of blending them, so each redraw replaces the previous panel
        // rather than compositing over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        for (int i = 0; i < 256; i++) {
            colors[0] = saturation[i];
            colors[1] = Color.BLACK;

            // The panel takes the color's alpha, so a translucent color yields a translucent
            // panel.
            paint.setAlpha(Color.alpha(color));
            // Each column fades vertically from its saturation entry at the top to black at the
            // bottom.
            paint.setShader(new LinearGradient(0, 0, 0, 256, colors, null, Shader.TileMode.REPEAT));

            canvas.drawLine(i, 0, i, 256, paint);
        }

        imageView.setImageBitmap(panelBitmap);
    }

    /**
     * Move hue thumb view
     *
     * @param x the x offset from the width strip of its parent container
     */
    final void positionColorThumb(int x) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) colorThumb.getLayoutParams();

        // Centers the thumb on x by subtracting half its width. Before layout, getWidth returns 0,
        // so the thumb's left edge lands on x.
        lp.leftMargin = x - colorThumb.getWidth() / 2 + offsetX;

        colorThumb.setLayoutParams(lp);
    }

    /**
     * Move alpha thumb view
     *
     * @param y the y offset from the width strip of its parent view
     */
    final void positionAlphaThumb(int y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) alphaThumb.getLayoutParams();

        // Applies the same centering on the vertical axis, using the thumb height.
        lp.topMargin = y - alphaThumb.getHeight() / 2 + offsetY;

        alphaThumb.setLayoutParams(lp);
    }

    /**
     * Create a bitmap with a single color
     *
     * @param color  the color to set the bitmap
     * @return a new single color bitmap
     */
    static Bitmap solidColorBitmap(int color) {
        // One pixel is enough, because the ImageView scales it to fill the swatch.
        Bitmap colorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        colorBitmap.setPixel(0, 0, color);

        return colorBitmap;
    }
}
