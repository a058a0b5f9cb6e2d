package com.valdaren.module_core.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home screen and its tabs: the tab that shows sets the status bar it wants.
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<StatusBarStatus> barStatus = new MutableLiveData<>();

    public MutableLiveData<StatusBarStatus> getBarStatus() {
        return barStatus;
    }
}
