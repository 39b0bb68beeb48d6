/*
 * Models one attachment point of a layout widget that can be linked to another widget's anchor
 * with a margin. connectInternal stores the link here and registers this anchor in the target's
 * dependents set, and reset removes both. getMargin picks the normal or the gone margin from the
 * widgets' visibility, and isConnectionAllowed decides which anchor types may link. addToGoal
 * walks the dependents into the solver's goal list, and ensureSolverVariable gives the anchor its
 * solver variable.
 */
package app.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.layout.SolverSystem;
import app.solver.SolverVariable;
import app.splitinstall.AnchorSolver;

public final class ConstraintAnchor {
   public final Widget owner;
   public final AnchorType type;
   /**
    * Anchor this one is linked to; null means unconnected, which is all isConnected checks.
    */
   public ConstraintAnchor target;
   public int margin = 0;

   public boolean hasExplicitMargin;

   public SolverVariable solverVariable;
   /**
    * Anchors whose target is this one; null rather than empty when there are none, and reset sets
    * it back to null once it empties.
    */
   public HashSet dependents = null;
   public int explicitMargin;

   /**
    * Integer.MIN_VALUE is the "no gone margin" sentinel that getMargin tests for.
    */
   public int goneMargin = Integer.MIN_VALUE;
   public ConstraintAnchor(Widget owner, AnchorType type) {
      this.owner = owner;
      this.type = type;
   }

   /**
    * Plain connection: no gone margin, and it fails if the anchor types are incompatible.
    */
   public final boolean connect(ConstraintAnchor to, int margin) {
      return connectInternal(to, margin, Integer.MIN_VALUE, false);
   }

   /**
    * A null target acts as a disconnect and still returns true; forceConnect skips the type check.
    */
   public final boolean connectInternal(ConstraintAnchor target, int margin, int goneMargin, boolean forceConnect) {
      if(target == null) {
         reset();
         return true;
      } else if(!forceConnect && !isConnectionAllowed(target)) {
         return false;
      } else {
         this.target = target;
         if(this.target.dependents == null) {
            this.target.dependents = new HashSet();
         }

         HashSet targetDependents = this.target.dependents;
         if(targetDependents != null) {
            targetDependents.add(this);
         }

         this.margin = margin;
         this.goneMargin = goneMargin;
         return true;
      }
   }

   // visibility 8 means the widget is gone
   public final int getMargin() {
      // Example: if this widget is gone the margin is 0; else with goneMargin 16 and the target's
      // widget gone it is 16; otherwise the normal margin.
      return this.owner.visibility == 8?0:(this.goneMargin != Integer.MIN_VALUE && this.target != null && this.target.owner.visibility == 8?this.goneMargin:this.margin);
   }

   /**
    * Ignored while unconnected, because getMargin only uses the gone margin when a target exists.
    */
   public final void setGoneMargin(int goneMargin) {
      if(this.isConnected()) {
         this.goneMargin = goneMargin;
      }
   }

   /**
    * True as soon as any dependent's opposite anchor is also connected; false for no dependents.
    */
   public final boolean hasConnectedDependents() {
      if(this.dependents == null) {
         return false;
      } else {
         Iterator iterator = this.dependents.iterator();

         ConstraintAnchor dependent;
         do {
            if(!iterator.hasNext()) {
               return false;
            }

            dependent = (ConstraintAnchor)iterator.next();
         } while(!dependent.getOpposite().isConnected());

         return true;
      }
   }

   public final boolean hasDependents() {
      return this.dependents == null ? false : this.dependents.size() > 0;
   }

   public final void setExplicitMargin(int explicitMargin) {
      this.explicitMargin = explicitMargin;
      this.hasExplicitMargin = true;
   }

   /**
    * Returns 0 until setExplicitMargin has been called, so a leftover field value is never
    * reported.
    */
   public final int getExplicitMargin() {
      if(!this.hasExplicitMargin) {
         return 0;
      }
      return this.explicitMargin;
   }

   /**
    * Each dependent's owning widget goes to AnchorSolver.findDependents with the same orientation,
    * list and system, so the search spreads across linked widgets.
    */
   public final void addToGoal(int orientation, ArrayList list, SolverSystem system) {
      if(this.dependents != null) {
         Iterator iterator = this.dependents.iterator();

         while(iterator.hasNext()) {
            ConstraintAnchor dependent = (ConstraintAnchor)iterator.next();
            AnchorSolver.findDependents(dependent.owner, orientation, list, system);
         }
      }

   }

   /**
    * Ordinals 1 to 4 map to the owner's anchor on the opposite side; the other types have no
    * opposite and give null.
    */
   public final ConstraintAnchor getOpposite() {
      switch(this.type.ordinal()) {
      case 1:
         return this.owner.right;
      case 2:
         return this.owner.bottom;
      case 3:
         return this.owner.left;
      case 4:
         return this.owner.top;
      case 0:
      case 5:
      case 6:
      case 7:
      case 8:
         return null;
      default:
         throw new AssertionError(this.type.name());
      }
   }

   public final boolean isConnected() {
      return this.target != null;
   }

   /**
    * Unregisters from the target first, while target is still set, and drops the target's set if
    * it became empty.
    */
   public final void reset() {
      if(this.target != null && this.target.dependents != null) {
         this.target.dependents.remove(this);
         if(this.target.dependents.size() == 0) {
            this.target.dependents = null;
         }
      }

      this.dependents = null;
      this.target = null;
      this.margin = 0;
      this.goneMargin = Integer.MIN_VALUE;
      this.hasExplicitMargin = false;
      this.explicitMargin = 0;
   }

   /**
    * Reuses an existing variable by resetting it instead of allocating a new one.
    */
   public final void ensureSolverVariable() {
      SolverVariable variable = this.solverVariable;
      if(variable == null) {
         this.solverVariable = new SolverVariable(1);
      } else {
         variable.reset();
      }
   }

   /**
    * Same-type links are allowed, except that baseline links need both widgets to have a baseline.
    * Ordinals 0, 7 and 8 never link to another type. Ordinals 1 and 3 accept LEFT or RIGHT, plus
    * CENTER_X when the target belongs to a Guideline; ordinals 2 and 4 do the same with TOP,
    * BOTTOM and CENTER_Y. Example: own ordinal 1 and a Guideline's CENTER_X gives true.
    */
   public final boolean isConnectionAllowed(ConstraintAnchor anchor) {
      if(anchor == null) {
         return false;
      } else {
         AnchorType targetType = anchor.type;
         AnchorType ownType = this.type;
         if(targetType == ownType) {
            return ownType != AnchorType.BASELINE || anchor.owner.hasBaseline && this.owner.hasBaseline;
         } else {
            switch(this.type.ordinal()) {
            case 0:
            case 7:
            case 8:
               return false;
            case 1:
            case 3:
               boolean horizontal;
               if(targetType != AnchorType.LEFT && targetType != AnchorType.RIGHT) {
                  horizontal = false;
               } else {
                  horizontal = true;
               }

               return anchor.owner instanceof Guideline?(horizontal || targetType == AnchorType.CENTER_X):horizontal;
            case 2:
            case 4:
               boolean vertical;
               if(targetType != AnchorType.TOP && targetType != AnchorType.BOTTOM) {
                  vertical = false;
               } else {
                  vertical = true;
               }

               return anchor.owner instanceof Guideline?(vertical || targetType == AnchorType.CENTER_Y):vertical;
            case 5:
               return targetType != AnchorType.LEFT && targetType != AnchorType.RIGHT;
            case 6:
               return targetType != AnchorType.BASELINE && targetType != AnchorType.CENTER_X && targetType != AnchorType.CENTER_Y;
            default:
               throw new AssertionError(this.type.name());
            }
         }
      }
   }

   @Override
   public final String toString() {
      // Gives "debugName:TYPE" for logging.
      return this.owner.debugName + ":" + this.type.toString();
   }
}
