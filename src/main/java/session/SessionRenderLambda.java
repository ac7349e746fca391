/*
 * Bundles up to four captured values and, when invoked with a composer and change flags, renders
 * one of four screens picked by mode. Mode 0 lays out a node around content and then renders the
 * session host with a remembered dismiss action. Modes 1 to 3 forward their fields to EnumSupport,
 * SettingsUi or SheetContent with fixed flags. The modifier constructor sets mode 0, the sheet
 * constructor sets mode 3, and only the general constructor can give modes 1 and 2.
 */
package session;

import actions.StateAction;

import box.BoxPolicies;

import callbacks.PositionCallback;

import core.Function;
import core.Unit;

import coroutines.VpnRevokedState;

import functions.Clock;
import functions.Function1;
import functions.Function2;

import lambdas.ComposableLambda;

import layout.LayoutModifiers;
import layout.MeasurePolicy;

import models.ScreenModel;

import nodes.NodeFactory;
import nodes.NodeSetters;
import nodes.NodeType;

import runtime.BooleanState;
import runtime.Composer;
import runtime.ComposerConstants;
import runtime.ComposerImpl;
import runtime.EmptyMarker;
import runtime.FrameClock;
import runtime.LocalMap;

import screens.EnumSupport;

import app.settings.SettingsActions;
import app.settings.SettingsUi;
import app.settings.SettingsUiState;

import sheets.SheetContent;
import sheets.SheetLayout;
import sheets.SheetScope;
import sheets.SheetState;

import tasks.KickReference;

import ui.Alignments;
import ui.Modifier;
import ui.ModifierUtils;

public final class SessionRenderLambda implements Function2 {
   public final int mode;
   public final Object first;
   public final Object second;
   /**
    * Typed as Function; the sheet constructor puts its content here and its state in fourth.
    */
   public final Function third;
   public final Object fourth;

   /**
    * The int passed before mode is ignored.
    */
   public SessionRenderLambda(Object first, Object second, Function third, Function fourth, int unused, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   public SessionRenderLambda(Modifier modifier, BooleanState visible, ComposableLambda content, SessionHost host) {
      this.mode = 0;
      this.first = modifier;
      this.second = visible;
      this.third = content;
      this.fourth = host;
   }

   public SessionRenderLambda(SheetLayout layout, SheetScope scope, SheetState state, ComposableLambda content, int unused) {
      this.mode = 3;
      this.first = layout;
      this.second = scope;
      this.fourth = state;
      this.third = content;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      int currentMode = this.mode;
      Composer composer = (Composer)composerArg;
      int changed = ((Integer)changedArg).intValue();
      switch(currentMode) {
      case 0:
         Modifier modifier = (Modifier)this.first;
         BooleanState visibleState = (BooleanState)this.second;
         ComposableLambda content = (ComposableLambda)this.third;
         SessionHost host = (SessionHost)this.fourth;
         // For example, changed 2 gives shouldRender false and force bit 0, while changed 0, 1 or
         // 3 gives shouldRender true; shouldExecute weighs both.
         boolean shouldRender = (changed & 3) != 2;
         int forceBit = changed & 1;
         ComposerImpl composerImpl = (ComposerImpl)composer;
         if(composerImpl.shouldExecute(forceBit, shouldRender)) {
            Object positionCallback = composerImpl.rememberedValue();
            EmptyMarker empty = ComposerConstants.EMPTY;
            // The callback is built only when the remembered slot holds the EMPTY marker and is
            // then stored, so later passes reuse the same instance.
            if(positionCallback == empty) {
               positionCallback = new PositionCallback(visibleState, 6);
               composerImpl.updateRememberedValue(positionCallback);
            }

            Modifier positioned = LayoutModifiers.onPositioned(modifier, (Function1)positionCallback);
            MeasurePolicy policy = BoxPolicies.measurePolicy(Alignments.start, true);
            int keyHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalMap locals = composerImpl.currentLocals();
            Modifier materialized = ModifierUtils.materialize(composer, positioned);
            NodeType.Companion.getClass();
            NodeFactory factory = NodeSetters.constructor;
            // While inserting, a fresh node comes from the factory; otherwise the existing node is
            // reused.
            composerImpl.startReusableNode();
            if(composerImpl.inserting) {
               composerImpl.createNode(factory);
            } else {
               composerImpl.useNode();
            }

            // Measure policy, locals and key hash are set before the init step runs, and the
            // modifier only after it.
            FrameClock.update(composer, policy, NodeSetters.setMeasurePolicy);
            FrameClock.update(composer, locals, NodeSetters.setLocals);
            FrameClock.update(composer, keyHash, NodeSetters.setKeyHash);
            FrameClock.run(composer, NodeSetters.applyInit);
            FrameClock.update(composer, materialized, NodeSetters.setModifier);
            content.invoke(composer, Integer.valueOf(0));
            // The two remembered values carry no key and are told apart only by call order, so
            // they must stay in this sequence.
            Object dismissAction = composerImpl.rememberedValue();
            if(dismissAction == empty) {
               dismissAction = new StateAction(visibleState, 6);
               composerImpl.updateRememberedValue(dismissAction);
            }

            // The host renders inside this node after content, taking the dismiss action as its
            // content argument and flags 6.
            host.renderSession((Clock)dismissAction, composer, 6);
            // Closes the node opened by startReusableNode; the skip branch jumps to the group end
            // instead.
            composerImpl.end(true);
         } else {
            composerImpl.skipToGroupEnd();
         }
         break;
      case 1:
         ScreenModel model = (ScreenModel)this.first;
         VpnRevokedState firstState = (VpnRevokedState)this.second;
         VpnRevokedState secondState = (VpnRevokedState)this.third;
         KickReference reference = (KickReference)this.fourth;
         // Fields map in order onto the call's parameters, and the flags come from
         // FrameClock.changedFlags with a fixed argument.
         EnumSupport.render(model, firstState, secondState, reference, composer, FrameClock.changedFlags(9));
         break;
      case 2:
         SettingsUiState uiState = (SettingsUiState)this.first;
         SettingsActions actions = (SettingsActions)this.second;
         ComposableLambda settingsContent = (ComposableLambda)this.third;
         ComposableLambda settingsFooter = (ComposableLambda)this.fourth;
         SettingsUi.render(uiState, actions, settingsContent, settingsFooter, composer, FrameClock.changedFlags(28217));
         break;
      default:
         SheetLayout layout = (SheetLayout)this.first;
         SheetScope sheetScope = (SheetScope)this.second;
         // State comes from fourth and content from third, which matches how the sheet constructor
         // stores them.
         SheetState sheetState = (SheetState)this.fourth;
         ComposableLambda sheetContent = (ComposableLambda)this.third;
         SheetContent.render(layout, sheetScope, sheetState, sheetContent, composer, FrameClock.changedFlags(439));
      }

      return Unit.INSTANCE;
   }
}
