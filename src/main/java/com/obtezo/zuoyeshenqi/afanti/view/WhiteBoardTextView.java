/*
 * Renders whiteboard text messages as blocks of wrapped lines, one block per txt_id. addText
 * rejects details without a rectangle and passes the rest to layoutText, which breaks the text
 * into lines that fit the rectangle's width at the message's font size and stores them in the
 * texts map. onDraw then walks every stored block and draws its lines one font size apart below
 * rect.y. clear empties the map and redraws; clearSilently empties it without a redraw.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBMessageRect;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData.WBMessageTextDetail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


public class WhiteBoardTextView extends View {
    private Paint paint;
    private Map<String, TextBlock> texts = new HashMap<String, TextBlock>();
    /**
     * Static, so every construction resets it for all instances; it only sets the paint's first
     * color, which layoutText and onDraw overwrite per block.
     */
    private static int textColor;

    public WhiteBoardTextView(Context context) {
        this(context, null);
    }

    public WhiteBoardTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initDefaults();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
    }

    private void initDefaults(){
        textColor = 0xff96c23b;
    }

    /**
     * Layout the text so the draw function could directly
     * draw them on the canvas.
     *
     * @param detail text details
     */
    private void layoutText(WBMessageTextDetail detail){
        // The paint must carry the message's size before breakText measures; a malformed color
        // string makes Color.parseColor throw.
        paint.setColor(Color.parseColor(detail.color));
        paint.setTextSize(detail.fontsize);
        //Let's layout the text into lines
        CopyOnWriteArrayList pages = new CopyOnWriteArrayList<String>();
        String text = detail.text;
        String lines = text;
        float width = detail.rect.w;
        while(lines.length() > 0){
            //1. Measure how many chars can be in this line
            int charCount = Math.max(1, paint.breakText(lines, true, width, null));

            //2.Crop the text into line, and put them into the page
            String line;
            int newLine = 0;
            // When at most one character would be left over, the whole remainder is taken, cut
            // after the first newline if it has one; newlines stay at the end of their line.
            if(charCount >= lines.length() - 1){
                //String has ended
                line = lines.substring(0);
                //Check where there is a line break.
                int pos = line.indexOf('\n');
                if(pos == -1){
                    pages.add(line);
                    lines = "";
                } else {
                    line = line.substring(0, pos + 1);
                    pages.add(line);
                    lines = lines.substring(pos + 1);
                }

            } else {
                // Example, assuming 10 characters fit per line, with text "abc\ndefghijklmnop":
                // the first cut "abc\ndefghi" stops after the newline and gives "abc\n", the next
                // gives "defghijklm", and the remaining "nop" is taken whole.
                line = lines.substring(0, charCount);
                //Check where there is a line break.
                int pos = line.indexOf('\n');
                if(pos == -1) {
                    pages.add(line);
                    newLine = charCount;
                } else {
                    line = line.substring(0, pos + 1);
                    pages.add(line);
                    newLine = pos + 1;
                }
                lines = lines.substring(newLine);

            }
        }
        TextBlock textBlock =  new TextBlock();
        textBlock.lines = pages;
        textBlock.color = detail.color;
        textBlock.fontSize = detail.fontsize;
        textBlock.rect = detail.rect;
        // A block with the same txt_id replaces the earlier one; empty text stores a block with no
        // lines.
        texts.put(detail.txt_id, textBlock);
    }

    /**
     * Laid-out lines plus the color, size and rectangle needed to draw them again on every onDraw.
     */
    class TextBlock {
        public CopyOnWriteArrayList<String> lines;
        public String color;
        public float fontSize;
        public WBMessageRect rect;

        private TextBlock() {}
    }

    public void clear(){
        texts.clear();
        invalidate();
    }

    public void addText(WBMessageTextDetail detail){
        if(detail == null
                || detail.rect == null){
            return;
        } else {
            layoutText(detail);
            invalidate();
        }
    }

    public void clearSilently(){
        texts.clear();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // With nothing stored only a blank string is drawn.
        if(texts.size() == 0){
            canvas.drawText(" ", 0, 0, paint);
        } else {
            Iterator iter = texts.values().iterator();
            while(iter.hasNext()){
                int gapY = 0;
                TextBlock block = (TextBlock) iter.next();
                paint.setColor(Color.parseColor(block.color));
                paint.setTextSize(block.fontSize);
                Iterator lineIter = block.lines.iterator();
                while(lineIter.hasNext()){
                    String line = (String) lineIter.next();
                    // Baselines step down by fontSize, so the first line sits one font size below
                    // rect.y; 24px text at y 100 lands at 124, 148 and so on.
                    gapY += block.fontSize;
                    canvas.drawText(line, block.rect.x, block.rect.y + gapY, paint);
                }
            }
        }
    }
}
