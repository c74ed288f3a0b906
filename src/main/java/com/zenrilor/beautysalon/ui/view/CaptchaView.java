/*
 * Shows a generated image of four random digits and hands those digits to the caller to check
 * input against. getValidataAndSetImage picks the digits, renders them into a 200x100 bitmap with
 * rotation, noise lines and dots, stores the bitmap and invalidates the view. draw then paints
 * that bitmap, or a gray placeholder text until one exists.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 验证码
 * 
 */
public class CaptchaView extends View {
    
    /**
     * Stays null until the first getValidataAndSetImage call, and draw shows the placeholder text
     * while it is null.
     */
    private Bitmap captchaBitmap = null;

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap filtering smooths the image when it is drawn scaled.
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        if (captchaBitmap != null) {
            canvas.drawBitmap(captchaBitmap, 0, 0, paint);
        } else {
            paint.setColor(Color.GRAY);
            paint.setTextSize(20);
            canvas.drawText("点击换一换", 10, 30, paint);
        }
        
        // The custom painting comes first, so whatever View.draw paints afterwards, a background
        // included, lands on top of it.
        super.draw(canvas);
    }
    
    /**
     * Set captcha image to captchaView and return validate string.
     * 
     * @return the characters drawn on the captcha image.
     */
    public String[] getValidataAndSetImage() {
        // The returned array is the same one that is drawn, so the caller compares user input
        // against these four strings.
        String[] numbers = pickRandomChars(digits);
        captchaBitmap = drawCaptcha(digits, numbers);
        invalidate();
        return numbers;
    }
    
    /**
     * Though declared after the method, this field is set at construction, before any method can
     * run.
     */
    final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    
    /**
     * @param digits the characters the captcha is picked from
     * @param chars the four characters to draw
     * @return the captcha bitmap if digits is neither null nor empty, null otherwise.
     */
    private Bitmap drawCaptcha(String[] digits, String[] chars) {
        Bitmap bm = null;
        // isNonEmpty returns 1 or 0; with null or empty digits no bitmap is made and null comes
        // back, leaving the placeholder text shown.
        if (isNonEmpty(digits) != 0) {
            bm = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(Color.YELLOW);
    
            Paint paint = new Paint();
            paint.setTextSize(60);
            paint.setFakeBoldText(true);
            paint.setColor(Color.BLACK);
            // The first character is drawn unrotated, and each setRotate below rotates about the
            // origin and affects only the drawing that follows it, so characters 2 to 4 use the
            // angle chosen one step earlier. Their x positions 10, 60, 110 and 160 are spaced 50px
            // apart across the 200px width.
            canvas.drawText(chars[0], 10, 75, paint);
            Matrix matrix = new Matrix();
            // Math.random is in [0,1), so each angle falls in [0,25) degrees.
            matrix.setRotate((float)Math.random() * 25);
            canvas.setMatrix(matrix);
            
            canvas.drawText(chars[1], 60, 75, paint);
            matrix.setRotate((float)Math.random() * 25);
            canvas.setMatrix(matrix);
    
    
            canvas.drawText(chars[2], 110, 65, paint);
            matrix.setRotate((float)Math.random() * 25);
            canvas.setMatrix(matrix);
            
            canvas.drawText(chars[3], 160, 60, paint);
            // This last rotation applies to the noise lines and dots drawn below.
            matrix.setRotate((float)Math.random() * 25);
            canvas.setMatrix(matrix);
            
            Paint linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(8);
            linePaint.setColor(Color.BLACK);
            linePaint.setStyle(Paint.Style.FILL);
            for(int i = 0; i < 2; i++) {
                // The arguments come as height, then width, so 100 and 200 match the bitmap's
                // size.
                int[] pos = randomLine(100, 200);
                canvas.drawLine(pos[0], pos[1], pos[2], pos[3], linePaint);
            }
            
            for(int i = 0; i < 100; i++) {
                int[] pos = randomPoint(100, 200);
                canvas.drawCircle(pos[0], pos[1], 2, linePaint);
            }
            
            canvas.save();
        }
        return bm;
    }
    
    private int isNonEmpty(String[]  rand) {
        return (rand != null && rand.length > 0) ? 1 : 0;
    }
    
    /**
     * Four picks with replacement, so digits may repeat; an empty array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    private String[] pickRandomChars(String[] digits) {
        String[] rand = new String[4]; 
        
        int len = digits.length;
        
        Random r = new Random();
        rand[0] = digits[r.nextInt(len)].toString().trim();
        rand[1] = digits[r.nextInt(len)].toString().trim();
        rand[2] = digits[r.nextInt(len)].toString().trim();
        rand[3] = digits[r.nextInt(len)].toString().trim();
        return rand;
    }
    
    /**
     * Fills indices 0 to 3 as x1, y1, x2, y2, with x in [0,width) and y in [0,height); the fifth
     * element stays 0.
     */
    public static int[] randomLine(int height, int width) {
        int[] pos = new int[]{0, 0, 0, 0, 0};
        for (int i = 0; i < 4; i += 2) {
            pos[i] = (int) (Math.random() * width);
            pos[i + 1] = (int) (Math.random() * height);
        }
        return pos;
    }
    
    /**
     * Only x and y at indices 0 and 1 are set; the rest stay 0.
     */
    public static int[] randomPoint(int height, int width) {
        int[] pos = new int[]{0, 0, 0, 0, 0};
        pos[0] = (int) (Math.random() * width);
        pos[1] = (int) (Math.random() * height);
    
        return pos;
    }
}
