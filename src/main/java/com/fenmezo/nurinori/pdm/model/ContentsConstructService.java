/*
 * Bound service that lets a client drive content loading through ContentsDataManager and hear the
 * outcome through one ICallback. A client binds, takes the service from ContentsConstructBinder
 * and registers a callback with setCallback. It then calls initAndFetchContents, which obtains the
 * manager; fetchContents, reloadContents and syncContents reuse that manager through runSync,
 * start and startPhaseTwo respectively. Every run reports through the same mapping: success or
 * error sets dataLoaded and reports it via onLoadingChanged, a network error calls onFailed, and
 * an update-required signal passes the manager's phase to onCountUpdated. onDestroy releases the
 * manager.
 */
package com.fenmezo.nurinori.pdm.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenmezo.nurinori.pdm.data.ContentsDataManager;

public class ContentsConstructService extends Service {
    /**
     * Set only in onBind, so initAndFetchContents needs the service to be bound first.
     */
    private Context context;

    private ContentsDataManager contentsDataManager;

    /**
     * True after the latest run succeeded and false after an error; network errors leave it
     * unchanged.
     */
    private boolean dataLoaded = false;

    public interface ICallback{
        void onLoadingChanged(boolean isLoading);
        void onFailed();
        void onCountUpdated(int denominator);
    }

    /**
     * May be null; every listener method checks it before calling, so events that arrive without a
     * callback are dropped.
     */
    private ICallback callback;

    private final IBinder binder = new ContentsConstructBinder();

    public class ContentsConstructBinder extends Binder {
        public ContentsConstructService getService() {
            return ContentsConstructService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service itself serves as the Context later passed to
        // ContentsDataManager.getInstance.
        context = this;
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is released and nulled, so a later initAndFetchContents has to obtain it
        // again.
        if(contentsDataManager!=null) {
            contentsDataManager.release();
            contentsDataManager = null;
        }
    }

    public void initAndFetchContents(){
        // An existing manager is kept; only the first call after creation or destroy fetches one.
        if(contentsDataManager==null) {
            contentsDataManager = ContentsDataManager.getInstance(context);
        }
        contentsDataManager.runSync(new ContentsDataManager.APICallbackListener() {
            @Override
            public void onError() {
                dataLoaded = false;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }

            @Override
            public void onUpdateRequired() {
                if(callback!=null) {
                    callback.onCountUpdated(contentsDataManager.getPhase());
                }
            }
            @Override
            public void onNetworkError() {
                // dataLoaded stays as it was; the client learns of the failure only through
                // onFailed.
                if(callback!=null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                dataLoaded = true;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }
        });
    }

    /**
     * Uses contentsDataManager without a null check, so initAndFetchContents must have run since
     * the last onDestroy.
     */
    public void fetchContents(){

        contentsDataManager.runSync(new ContentsDataManager.APICallbackListener() {
            @Override
            public void onError() {
                dataLoaded = false;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }

            @Override
            public void onUpdateRequired() {
                if(callback!=null) {
                    callback.onCountUpdated(contentsDataManager.getPhase());
                }
            }
            @Override
            public void onNetworkError() {
                if(callback!=null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                dataLoaded = true;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }
        });
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public void reloadContents(){

        // Calls start rather than the runSync used by the two fetch methods; the callback mapping
        // is identical.
        contentsDataManager.start(new ContentsDataManager.APICallbackListener() {
            @Override
            public void onError() {
                dataLoaded = false;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }

            @Override
            public void onUpdateRequired() {
                if(callback!=null) {
                    callback.onCountUpdated(contentsDataManager.getPhase());
                }
            }
            @Override
            public void onNetworkError() {
                if(callback!=null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                dataLoaded = true;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }
        });
    }

    public void syncContents(){

        // Same listener mapping, driven by startPhaseTwo; this also needs the manager created by
        // initAndFetchContents.
        contentsDataManager.startPhaseTwo(new ContentsDataManager.APICallbackListener() {
            @Override
            public void onError() {
                dataLoaded = false;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }
            }

            @Override
            public void onUpdateRequired() {
                if(callback!=null) {
                    callback.onCountUpdated(contentsDataManager.getPhase());
                }
            }
            @Override
            public void onNetworkError() {
                if(callback!=null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess() {
                dataLoaded = true;
                if(callback!=null) {
                    callback.onLoadingChanged(dataLoaded);
                }

            }
        });
    }

}
