/*
 * Frame layout that clips its children to a shape, taken either from a mask drawable or from a
 * path made by a ClipPathCreator held in a ClipManager. Setters and layout changes call markDirty.
 * The next dispatchDraw draws the children, rebuilds the clip path, mask bitmap and outside path
 * once, then composites the mask or a path over the children using a PorterDuff mode. Up to API 27
 * the clip path itself is drawn; from 28 the region outside it is drawn with the DST_OUT paint set
 * in the constructor.
 */
package view.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.fullstory.instrumentation.FSDispatchDraw;
import com.fullstory.instrumentation.InstrumentInjector;

import graphics.Drawables;

import java.util.WeakHashMap;

import resource.Styleables;

import o0.q0_2;

import outline.ClipOutlineProvider;

import clip.ClipManager;
import clip.ClipPathCreator;

public abstract class ClipFrameLayout extends FrameLayout implements FSDispatchDraw {
   public final Paint paint = new Paint(1);
   public final Path clipPath = new Path();
   public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
   public Drawable drawable = null;
   /**
    * Holds the creator and the path it last made. Its paint draws that path into the mask in edit
    * mode when no drawable is set.
    */
   public ClipManager clipState = new ClipManager();
   /**
    * Rebuilt at canvas size on each dirty pass, and the previous bitmap is recycled first.
    */
   public Bitmap maskBitmap;
   /**
    * The view rectangle. On API 28+ the clip path is subtracted from it, leaving the area to
    * erase.
    */
   public final Path outlinePath;
   /**
    * Set by the constructor and by markDirty. dispatchDraw clears it once the rebuild is done.
    */
   public boolean dirty;

   // A mask bitmap is only used when a drawable has been set (or in edit mode).
   public final boolean isClipReady() {
      // Outside edit mode, lets the creator refresh first, then answers true only when a drawable
      // is set.
      if (!this.isInEditMode()) {
         ClipManager manager = this.clipState;
         if (manager != null) {
            ClipPathCreator creator = manager.creator;
            if (creator != null) {
               creator.refresh();
            }
         }
         if (this.drawable == null) {
            return false;
         }
      }

      return true;
   }

   @Override
   public void dispatchDraw(Canvas canvas) {
      // Children are drawn first so that the compositing below acts on their pixels.
      this.fsSuperDispatchDraw_742e5e11ea834a02ad70b2eee46774d1(canvas);
      if (this.dirty) {
         // The mask and clip path use the canvas size, while the outline rectangle uses the view
         // size.
         int w = canvas.getWidth();
         int h = canvas.getHeight();
         this.outlinePath.reset();
         this.outlinePath.addRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), Path.Direction.CW);
         ClipManager manager = this.clipState;
         // With no manager or a zero-sized canvas nothing is rebuilt, yet dirty is still cleared
         // below, so the clip waits for the next markDirty.
         if (manager != null && w > 0 && h > 0) {
            manager.path.reset();
            ClipPathCreator creator = manager.creator;
            Path createdPath;
            if (creator != null) {
               createdPath = creator.createPath(w, h);
            } else {
               createdPath = null;
            }
            // If the creator returns null, manager.path stays empty after its reset, and so does
            // the clip path.
            if (createdPath != null) {
               manager.path.set(createdPath);
            }

            this.clipPath.reset();
            this.clipPath.set(this.clipState.path);
            if (this.isClipReady()) {
               Bitmap oldBitmap = this.maskBitmap;
               if (oldBitmap != null) {
                  oldBitmap.recycle();
               }

               // Example: a 300×200 canvas gives a 300×200 mask with the drawable stretched across
               // it.
               this.maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
               Canvas maskCanvas = new Canvas(this.maskBitmap);
               if (this.drawable != null) {
                  this.drawable.setBounds(0, 0, w, h);
                  this.drawable.draw(maskCanvas);
               } else {
                  maskCanvas.drawPath(this.clipPath, this.clipState.paint);
               }
            }

            // Leaves outlinePath covering only the part of the view outside the clip shape.
            if (Build.VERSION.SDK_INT > 27) {
               this.outlinePath.op(this.clipPath, Path.Op.DIFFERENCE);
            }

            WeakHashMap viewCompatMap = ViewCompat.a;
            // When q0_2.i(this) is positive, a fresh outline provider is assigned. Any exception
            // is printed and drawing continues.
            if (q0_2.i(this) > 0.0F) {
               try {
                  this.setOutlineProvider(this.getOutlineProvider());
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         this.postInvalidate();
         this.dirty = false;
      }

      if (this.isClipReady()) {
         // DST_IN keeps child pixels only where the mask has alpha.
         this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
         canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.paint);
      } else {
         Path clippath;
         // The constructor gave the paint DST_IN below API 28, so the clip path keeps the inside.
         // From 28 it gave DST_OUT, which is paired with the outside region.
         if (Build.VERSION.SDK_INT <= 27) {
            clippath = this.clipPath;
         } else {
            clippath = this.outlinePath;
         }

         canvas.drawPath(clippath, this.paint);
      }

      if (Build.VERSION.SDK_INT <= 27) {
         // On these levels the layer is set to type 2 (hardware) after each draw; the constructor
         // started it as type 1 (software).
         this.setLayerType(2, null);
      }

   }

   public void setDrawable(int resource) {
      // Loads the resource through Drawables.get, and the other overload then marks the clip
      // dirty.
      this.setDrawable(Drawables.get(this.getContext(), resource));
   }

   public void setDrawable(Drawable drawable) {
      this.drawable = drawable;
      this.markDirty();
   }

   public void setClipPathCreator(ClipPathCreator clipPathCreator) {
      this.clipState.creator = clipPathCreator;
      this.markDirty();
   }

   /**
    * Example: a density of 2.0 turns 8 dp into 16 px; pxToDp divides by the same density.
    */
   public final float dpToPx(float dp) {
      return this.getContext().getResources().getDisplayMetrics().density * dp;
   }

   public final float pxToDp(float px) {
      return px / this.getContext().getResources().getDisplayMetrics().density;
   }

   public void markDirty() {
      this.dirty = true;
      // The invalidate makes dispatchDraw run, where the dirty flag triggers the rebuild.
      this.postInvalidate();
   }

   @Override
   public boolean drawChild(Canvas canvas, View view, long drawingTime) {
      return this.fsSuperDrawChild_742e5e11ea834a02ad70b2eee46774d1(canvas, view, drawingTime);
   }

   /**
    * All three background setters are no-ops, so a background set through them never shows.
    */
   @Override
   public void setBackgroundColor(int color) {
   }

   @Override
   public void setBackground(Drawable background) {
   }

   @Override
   public void setBackgroundResource(int resid) {
   }

   public void fsSuperDispatchDraw_742e5e11ea834a02ad70b2eee46774d1(Canvas canvas) {
      // While InstrumentInjector is recording this pass, super does not draw the children here.
      if (!InstrumentInjector.isRecordingDispatchDraw(this, canvas)) {
         super.dispatchDraw(canvas);
      }

   }

   public boolean fsSuperDrawChild_742e5e11ea834a02ad70b2eee46774d1(Canvas canvas, View child, long drawingTime) {
      // Returns false without drawing the child while a recording is in progress.
      return !InstrumentInjector.isRecordingDrawChild(this, canvas, child, drawingTime) ? super.drawChild(canvas, child, drawingTime) : false;
   }

   @Override
   @TargetApi(21)
   public ViewOutlineProvider getOutlineProvider() {
      // Builds a new provider on each call; dispatchDraw assigns it again after rebuilding the
      // path.
      return new ClipOutlineProvider(this, 1);
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Only a real change in size or position forces the clip to be rebuilt.
      if (changed) {
         this.markDirty();
      }

   }

   public ClipFrameLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.paint.setAntiAlias(true);
      this.setDrawingCacheEnabled(true);
      // Starts dirty so that the first draw builds the clip.
      this.dirty = true;
      this.outlinePath = new Path();
      this.setWillNotDraw(false);
      this.paint.setColor(-16776961);
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeWidth(1.0F);
      Paint layerPaint;
      if (Build.VERSION.SDK_INT < 28) {
         this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
         layerPaint = this.paint;
      } else {
         this.paint.setXfermode(this.xfermode);
         layerPaint = null;
      }

      // Type 1 is a software layer. Below API 28 the DST_IN paint serves as its layer paint.
      this.setLayerType(1, layerPaint);
      if (attrs != null) {
         // Index 0 holds an optional shape drawable resource. The default -1 marks it as missing,
         // and only a real id is loaded through setDrawable.
         TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CLIP_FRAME_LAYOUT);
         if (a.hasValue(0)) {
            int clipShape = a.getResourceId(0, -1);
            if (-1 != clipShape) {
               this.setDrawable(clipShape);
            }
         }

         a.recycle();
      }

   }
}
