package okhttp3.internal.connection

import com.melrorio.xime.compat.LibraryCall
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address
import okhttp3.Route

/*
 * RouteSelector's own state, which the merged lambdas read (ComponentActivity's and the input
 * service's): the library keeps it private, so it is reached by reflection under its own names.
 */

private val proxiesField by lazy { LibraryCall.field(RouteSelector::class.java, "proxies") }
private val postponedRoutesField by lazy { LibraryCall.field(RouteSelector::class.java, "postponedRoutes") }
private val routeDatabaseField by lazy { LibraryCall.field(RouteSelector::class.java, "routeDatabase") }
private val addressField by lazy { LibraryCall.field(RouteSelector::class.java, "address") }
private val fastFallbackField by lazy { LibraryCall.field(RouteSelector::class.java, "fastFallback") }
private val inetSocketAddressesField by lazy { LibraryCall.field(RouteSelector::class.java, "inetSocketAddresses") }

/** The proxies still to try. */
@Suppress("UNCHECKED_CAST")
val RouteSelector.proxies: List<Proxy> get() = proxiesField.get(this) as List<Proxy>

/** Routes that failed before and are tried last. */
@Suppress("UNCHECKED_CAST")
val RouteSelector.postponedRoutes: MutableList<Route> get() = postponedRoutesField.get(this) as MutableList<Route>

/** The routes that failed recently. */
val RouteSelector.routeDatabase: RouteDatabase get() = routeDatabaseField.get(this) as RouteDatabase

/** The address the routes lead to. */
val RouteSelector.address: Address get() = addressField.get(this) as Address

/** Whether routes are raced (fast fallback) rather than tried in turn. */
val RouteSelector.fastFallback: Boolean get() = fastFallbackField.getBoolean(this)

/** The socket addresses of the current proxy. */
@Suppress("UNCHECKED_CAST")
val RouteSelector.inetSocketAddresses: List<InetSocketAddress>
    get() = inetSocketAddressesField.get(this) as List<InetSocketAddress>
