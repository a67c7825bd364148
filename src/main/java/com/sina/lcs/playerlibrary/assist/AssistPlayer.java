/*
 * Holds one shared player that list rows and full-screen pages hand between them. get() returns
 * the singleton, created on first use. getRelationAssist() builds the RelationAssist on first use
 * and sends its player and receiver events to the two listener lists here, so callers subscribe
 * here and not on the assist. play() moves the picture into a container and may start a new
 * source. destroy() drops the assist and the listeners, so the next use builds a fresh one.
 */
package com.sina.lcs.playerlibrary.assist;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.sina.lcs.playerlibrary.config.AppContextAttach;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The one shared player of the lists and their full-screen pages: it plays in one container at a
 * time, and passing it on to another container keeps the playback going.
 */
public class AssistPlayer {

    /**
     * volatile lets the double-checked lock in get() see a fully built instance.
     */
    private static volatile AssistPlayer instance;

    private RelationAssist mRelationAssist;
    private DataSource mDataSource;
    /**
     * Each listener is kept at most once; adding null or one already present is ignored.
     */
    private final List<OnPlayerEventListener> mOnPlayerEventListeners = new ArrayList<>();
    private final List<OnReceiverEventListener> mOnReceiverEventListeners = new ArrayList<>();

    private AssistPlayer() {
    }

    public static AssistPlayer get() {
        if (instance == null) {
            synchronized (AssistPlayer.class) {
                if (instance == null) {
                    instance = new AssistPlayer();
                }
            }
        }
        return instance;
    }

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // The loop runs over a copy, so a listener can add or remove listeners during delivery
            // without breaking the iteration.
            for (OnPlayerEventListener listener : new ArrayList<>(mOnPlayerEventListeners)) {
                listener.onPlayerEvent(eventCode, bundle);
            }
        }
    };

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            for (OnReceiverEventListener listener : new ArrayList<>(mOnReceiverEventListeners)) {
                listener.onReceiverEvent(eventCode, bundle);
            }
        }
    };

    /**
     * Built on first use with the application context.
     */
    public RelationAssist getRelationAssist() {
        if (mRelationAssist == null) {
            Context context = AppContextAttach.getApplicationContext();
            // play() with a non-null container attaches a context first. A call such as
            // setReceiverGroup or getReceiverGroup before any context is attached ends here and
            // throws.
            if (context == null) {
                throw new IllegalStateException("AppContextAttach.attach(context) must run before the assist player is used");
            }
            mRelationAssist = new RelationAssist(context);
            // The forwarders are set once here. Listeners added before the assist exists get its
            // events too, once it is built.
            mRelationAssist.setOnPlayerEventListener(mInternalPlayerEventListener);
            mRelationAssist.setOnReceiverEventListener(mInternalReceiverEventListener);
        }
        return mRelationAssist;
    }

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !mOnPlayerEventListeners.contains(listener)) {
            mOnPlayerEventListeners.add(listener);
        }
    }

    public boolean removePlayerEventListener(OnPlayerEventListener listener) {
        return mOnPlayerEventListeners.remove(listener);
    }

    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (listener != null && !mOnReceiverEventListeners.contains(listener)) {
            mOnReceiverEventListeners.add(listener);
        }
    }

    public boolean removeReceiverEventListener(OnReceiverEventListener listener) {
        return mOnReceiverEventListeners.remove(listener);
    }

    public void clearListeners() {
        mOnPlayerEventListeners.clear();
        mOnReceiverEventListeners.clear();
    }

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        getRelationAssist().setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return getRelationAssist().getReceiverGroup();
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    /**
     * Moves the player into the container. With a data source it plays that source from the
     * start; without one it goes on with what it plays.
     */
    public void play(ViewGroup userContainer, DataSource dataSource) {
        if (userContainer != null) {
            // Attaching before getRelationAssist() lets a first play() with a container build the
            // assist.
            AppContextAttach.attach(userContainer.getContext());
        }
        RelationAssist assist = getRelationAssist();
        // The old source is stopped before the new one is set; mDataSource keeps the new one for
        // getDataSource().
        if (dataSource != null) {
            mDataSource = dataSource;
            assist.stop();
            assist.setDataSource(dataSource);
        }
        // The container is in place before play starts. A null container only takes the views out
        // of the one that holds them.
        assist.attachContainer(userContainer);
        // With a null source nothing restarts, and the current playback goes on in the new
        // container.
        if (dataSource != null) {
            assist.play();
        }
    }

    public boolean isInPlaybackState() {
        return mRelationAssist != null && mRelationAssist.isInPlaybackState();
    }

    public boolean isPlaying() {
        return mRelationAssist != null && mRelationAssist.isPlaying();
    }

    public int getState() {
        // Returns 0 while no assist has been built.
        return mRelationAssist == null ? 0 : mRelationAssist.getState();
    }

    public void pause() {
        if (mRelationAssist != null) {
            mRelationAssist.pause();
        }
    }

    public void resume() {
        if (mRelationAssist != null) {
            mRelationAssist.resume();
        }
    }

    public void stop() {
        if (mRelationAssist != null) {
            mRelationAssist.stop();
        }
    }

    public void reset() {
        if (mRelationAssist != null) {
            mRelationAssist.reset();
        }
    }

    /**
     * Releases the player and forgets the listeners; the next use builds a new one.
     */
    public void destroy() {
        // Listeners are cleared too, so callers must add theirs again after destroy().
        clearListeners();
        if (mRelationAssist != null) {
            mRelationAssist.destroy();
            mRelationAssist = null;
        }
        mDataSource = null;
    }
}
