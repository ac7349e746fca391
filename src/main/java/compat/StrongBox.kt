package compat

import android.security.keystore.KeyGenParameterSpec
import androidx.annotation.RequiresApi

/** Asks for the key to be generated in StrongBox (API 28+). */
@RequiresApi(28)
fun KeyGenParameterSpec.Builder.markStrongBox(): KeyGenParameterSpec.Builder = setIsStrongBoxBacked(true)
