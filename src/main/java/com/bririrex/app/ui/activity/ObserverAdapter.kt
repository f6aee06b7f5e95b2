package com.bririrex.app.ui.activity
