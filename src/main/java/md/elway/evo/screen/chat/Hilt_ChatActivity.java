/*
 * Gives the chat screen its Dagger activity component and injects the activity once, at the start
 * of onCreate, before the base view's onCreate runs. componentManager creates the manager on first
 * use, generatedComponent goes through it, and inject casts the component to the activity's
 * injector.
 */
package md.elway.evo.screen.chat;

import android.os.Bundle;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import md.elway.evo.core.mvp.BaseActivityView;

/** What Hilt's Gradle plugin and processor generate for {@code @AndroidEntryPoint ChatActivity}, written out: the build runs Dagger's processor alone. */
public abstract class Hilt_ChatActivity
    extends BaseActivityView<ChatContract.View, ChatContract.Presenter>
    implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    inject();
    super.onCreate(savedInstanceState);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The volatile field checked twice around the lock means concurrent first calls create only
    // one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag makes a second inject call do nothing.
    if (!injected) {
      injected = true;
      ((ChatActivity_GeneratedInjector) generatedComponent())
          .injectChatActivity(UnsafeCasts.<ChatActivity>unsafeCast(this));
    }
  }
}
