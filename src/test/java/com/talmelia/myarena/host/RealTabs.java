package com.talmelia.myarena.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec replace the tabs
 * with a record of calls: no tab views, no tab activities. The empty shadows here take their
 * place, so the platform's real tab code runs (robolectric.properties names them). The platform's
 * LocalActivityManager launches tab activities through ActivityThread internals that Robolectric
 * does not set up, so its shadow here launches them with Robolectric's ActivityController, as
 * children of the tab activity, and moves them through their lifecycle with it.
 */
public class RealTabs {

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivityManager {
        private enum State { STARTED, RESUMED, STOPPED, DESTROYED }

        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
        private final Map<String, State> states = new LinkedHashMap<>();
        private String currentId;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<? extends Activity> controller = controllers.get(id);
            if (controller == null) {
                controller = build(intent);
                controllers.put(id, controller);
                // A tab activity's parent is the tab activity (Robolectric keeps the parent in its shadow).
                Shadows.shadowOf(controller.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
                controller.create().start().postCreate(null);
                states.put(id, State.STARTED);
            }
            if (currentId != null && !currentId.equals(id) && resumed) {
                move(currentId, State.STARTED);
            }
            // As on the platform, the new tab is resumed before it becomes the current one.
            if (resumed) move(id, State.RESUMED);
            currentId = id;
            return controller.get().getWindow();
        }

        @SuppressWarnings("unchecked")
        private ActivityController<? extends Activity> build(Intent intent) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }

        private void move(String id, State target) {
            ActivityController<? extends Activity> c = controllers.get(id);
            State state = states.get(id);
            if (state == State.DESTROYED) return;
            if (target == State.RESUMED) {
                if (state == State.STOPPED) c.restart();
                if (state != State.RESUMED) c.resume();
            } else {
                if (state == State.RESUMED) c.pause();
                if (target != State.STARTED && state != State.STOPPED) c.stop();
                if (target == State.DESTROYED) c.destroy();
            }
            states.put(id, target);
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = controllers.get(id);
            return controller == null ? null : controller.get();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return currentId == null ? null : getActivity(currentId);
        }

        @Implementation
        protected String getCurrentId() {
            return currentId;
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (currentId != null) move(currentId, State.RESUMED);
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            if (currentId != null) move(currentId, State.STARTED);
        }

        @Implementation
        protected void dispatchStop() {
            for (String id : controllers.keySet()) move(id, State.STOPPED);
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (String id : controllers.keySet()) move(id, State.DESTROYED);
        }
    }
}
