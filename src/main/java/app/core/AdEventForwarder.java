/*
 * Relays callbacks from several unrelated interfaces to one Object target, whose expected type
 * depends on the method called. The rewarded-video callbacks each pass the event to the target
 * adapter's rewardedVideoAdListener, with the adapter itself as the source. newInstance treats
 * target as a no-argument Constructor and wraps reflection failures in ReflectionException, taking
 * the class name from getTargetClass. then turns a Task's Bundle into a token string or an
 * IOException. get reads the package name of the Context supplied by a wrapped ContextProvider.
 * Each method casts target afresh on every call, so replacing target changes what later calls act
 * on.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import graphics.Color;
import inject.ContextProvider;
import reflect.ReflectionException;
import text.StringBuilders;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Objects;

/**
 * What target must hold depends on the method called: an AbstractAdViewAdapter for the listener
 * callbacks, a Constructor for newInstance and getTargetClass, a ContextProvider for get. Calling
 * a method whose cast does not match throws ClassCastException.
 */
public final class AdEventForwarder implements RewardedVideoAdListener, ContextProvider, Continuation {
    public static AdEventForwarder instance;
    /**
     * Public and mutable; no method here checks its type before casting it.
     */
    public Object target;

    /**
     * Kind 1 stores an empty HashMap, kind 2 leaves target null, and any other kind stores a Color
     * with all four components 1.0.
     */
    public AdEventForwarder(int kind) {
        if (kind == 1) {
            this.target = new HashMap<>();
        } else if (kind != 2) {
            this.target = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Stores target with no type check, so a mismatch shows up only when a method casts it.
     */
    public AdEventForwarder(Object target) {
        this.target = target;
    }

    /**
     * Every listener callback reads rewardedVideoAdListener at the moment of the call, so a null
     * listener gives NullPointerException when the event arrives.
     */
    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdLoaded() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onAdLoaded((AbstractAdViewAdapter) this.target);
    }

    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdOpened() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onAdOpened((AbstractAdViewAdapter) this.target);
    }

    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoStarted() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onVideoStarted((AbstractAdViewAdapter) this.target);
    }

    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdLeftApplication() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onAdLeftApplication((AbstractAdViewAdapter) this.target);
    }

    /**
     * The listener is notified first and the adapter's rewardedVideoAd is cleared afterwards, so
     * the reference is still set while onAdClosed runs.
     */
    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdClosed() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onAdClosed((AbstractAdViewAdapter) this.target);
        ((AbstractAdViewAdapter) this.target).rewardedVideoAd = null;
    }

    /**
     * The RewardItem is passed on unchanged.
     */
    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewarded(final RewardItem item) {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onRewarded((AbstractAdViewAdapter) this.target, item);
    }

    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoCompleted() {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onVideoCompleted((AbstractAdViewAdapter) this.target);
    }

    /**
     * The error code is passed on unchanged, and rewardedVideoAd is left as it is.
     */
    @Override  // com.google.android.gms.ads.reward.RewardedVideoAdListener
    public final void onRewardedVideoAdFailedToLoad(final int code) {
        ((AbstractAdViewAdapter) this.target).rewardedVideoAdListener.onAdFailedToLoad((AbstractAdViewAdapter) this.target, code);
    }

    /**
     * Constructor.newInstance treats a null argument array as zero arguments, so only a
     * no-argument constructor can succeed.
     */
    public final Object newInstance() throws ReflectionException {
        try {
            // A target that is not a Constructor throws ClassCastException here, before any
            // handler below runs.
            return ((Constructor) target).newInstance((Object[]) null);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(StringBuilders.of("Illegal argument(s) supplied to constructor for class: ")
                    .append(getTargetClass().getName()).toString(), e);
        } catch (InstantiationException e) {
            throw new ReflectionException(StringBuilders.of("Could not instantiate instance of class: ")
                    .append(getTargetClass().getName()).toString(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(StringBuilders.of("Could not instantiate instance of class: ")
                    .append(getTargetClass().getName()).toString(), e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(StringBuilders.of("Exception occurred in constructor for class: ")
                    .append(getTargetClass().getName()).toString(), e);
        }
    }

    /**
     * The bundle is checked in a fixed order: a registration_id is returned first, then an
     * unregistered value, and after that an error becomes an exception. A null bundle, or one
     * holding none of these keys, ends in SERVICE_NOT_AVAILABLE.
     */
    @Override  // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        try {
            // getResult(IOException.class) rethrows a task's IOException directly instead of
            // wrapping it.
            Bundle bundle = (Bundle) task.getResult(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            String token = bundle.getString("registration_id");
            if (token == null) {
                token = bundle.getString("unregistered");
                if (token == null) {
                    String error = bundle.getString("error");
                    // RST gets its own message. Any other non-null error string becomes the
                    // exception message as is.
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    // Logs the whole bundle with a new Throwable so that the log carries a stack
                    // trace. The 21 added to the length is the length of the prefix string.
                    String response = String.valueOf(bundle);
                    Log.w("FirebaseInstanceId",
                            com.google.android.gms.ads.internal.Util.concat(response.length() + 21, "Unexpected response: ", response),
                            new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return token;
        } catch (Throwable thrown) {
            // Every throwable, including the IOExceptions above, is rethrown unwrapped, although
            // then declares no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object get() {
        // A target that is not a ContextProvider, or whose get does not return a Context, gives
        // ClassCastException here.
        String packageName = ((Context) ((ContextProvider) target).get()).getPackageName();
        // A null package name fails with NullPointerException carrying this message instead of
        // being returned.
        Objects.requireNonNull(packageName, "Cannot return null from a non-@Nullable @Provides method");
        return packageName;
    }

    public final Class getTargetClass() {
        // Reached from newInstance's handlers only after the cast there has already succeeded.
        return ((Constructor) target).getDeclaringClass();
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
