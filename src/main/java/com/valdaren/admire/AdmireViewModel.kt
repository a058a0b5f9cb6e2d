/*
 * Holds observable scroll and sex status that fragments read through their activity's
 * ViewModelProvider.
 */
package com.valdaren.admire

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AdmireViewModel:ViewModel() {


    val scrolledStatus = MutableLiveData<ScrolledStatus>()
    val sexStatus = MutableLiveData<SexStatus>()
}
