/* The name net.soltezo.Route (a copy of OkHttp's Route) gives okhttp3.Address. Mapping only; see c1/Names.kt. */
package net.soltezo

typealias Address2 = okhttp3.Address
