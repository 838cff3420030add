/*
 * Creates the app's Dagger singleton component on demand and injects the Application into it once,
 * before the framework onCreate continues. The manager's supplier builds the component with this
 * Application as its context module; generatedComponent hands it out, and hiltInternalInject casts
 * it to the injector interface.
 */
package md.elway.evo.core;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** What Hilt's Gradle plugin and processor generate for {@code @HiltAndroidApp Application}, written out: the build runs Dagger's processor alone. */
public abstract class Hilt_Application extends android.app.Application
    implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_Application.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so injected fields are set before subclass onCreate
    // code runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((Application_GeneratedInjector) generatedComponent())
          .injectApplication(UnsafeCasts.<Application>unsafeCast(this));
    }
  }
}
