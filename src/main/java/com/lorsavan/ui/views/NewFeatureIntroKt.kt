package com.lorsavan.ui.views
