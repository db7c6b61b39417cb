package com.meltatec.aglo.ui.activity

import androidx.activity.ComponentActivity

/** The base that the app's activity bases (…Base, …BaseActivity) extend. */
abstract class AgloActivity : ComponentActivity()
