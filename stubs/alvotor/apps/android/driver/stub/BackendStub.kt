/*
 * A stand-in for the driver backend (the REST server behind ApiService, its host-root invoice and
 * supported-versions files, and the directions service), because those servers can't be reached
 * from here. A small HTTP server on loopback (JDK com.sun.net.httpserver) that keeps its own state,
 * loaded from a JSON data file shaped by the app's DTO classes (BackendData below): drivers with
 * passwords, and each driver's orders, chat, shifts and learning items. Point the app at `baseUrl`
 * (system property driver.api.baseUrl). Run: main(dataFile, port); tests start it on port 0, and may
 * take it off the network and back (disconnect, reconnect) to see the app without a connection.
 * It also stands in for Sentry's server: point the app's Sentry at `sentryDsn` (system property
 * driver.sentry.dsn), and the events and user feedback the Sentry SDK sends are kept.
 */
package alvotor.apps.android.driver.stub

import alvotor.apps.android.driver.data.api.model.AppVersionsDTO
import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.data.api.model.ChatRequest
import alvotor.apps.android.driver.data.api.model.DriverDTO
import alvotor.apps.android.driver.data.api.model.DriverPatchDTO
import alvotor.apps.android.driver.data.api.model.LearningDTO
import alvotor.apps.android.driver.data.api.model.LoginRequest
import alvotor.apps.android.driver.data.api.model.MetricDTO
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.OrdersResponse
import alvotor.apps.android.driver.data.api.model.PerksDTO
import alvotor.apps.android.driver.data.api.model.PushRequest
import alvotor.apps.android.driver.data.api.model.ShiftDTO
import alvotor.apps.android.driver.data.api.model.UpdateOrderRequest
import alvotor.apps.android.driver.persistence.model.Order
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.GZIPInputStream
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** The data file: the versions file (absent: not found), the drivers, and named places the directions query knows. */
@Serializable
class BackendData(
    val appVersions: AppVersionsDTO? = null,
    val drivers: List<DriverAccount>,
    val places: Map<String, Place> = emptyMap(),
)

/** One driver's login and everything assigned to them. */
@Serializable
class DriverAccount(
    val password: String,
    val driver: DriverDTO,
    val isDeliveryHero: Boolean = false,
    val metrics: List<MetricDTO> = emptyList(),
    val perks: List<PerksDTO> = emptyList(),
    val orders: List<OrderDTO> = emptyList(),
    val chat: List<ChatDTO> = emptyList(),
    val shifts: List<ShiftDTO> = emptyList(),
    val learning: List<LearningDTO> = emptyList(),
)

@Serializable
class Place(val lat: Double, val lng: Double)

/** User feedback as Sentry's envelope item "user_report" carries it, tied to the event it answers. */
@Serializable
class SentryFeedback(@SerialName("event_id") val eventId: String, val name: String? = null, val comments: String)

class BackendStub(data: BackendData, port: Int = 0) : AutoCloseable {
    private class DriverState(account: DriverAccount) {
        val password = account.password
        var driver = account.driver
        val isDeliveryHero = account.isDeliveryHero
        val metrics = account.metrics
        val perks = account.perks
        val orders = account.orders.toMutableList()
        val chat = account.chat.toMutableList()
        val shifts = account.shifts
        val learning = account.learning
    }

    private class Reply(val code: Int, val body: String, val type: String = "application/json; charset=utf-8")

    private val json = Json { ignoreUnknownKeys = true }
    private val appVersions = data.appVersions
    private val places = data.places.mapKeys { it.key.lowercase() }
    private val drivers = data.drivers.associate { it.driver.username to DriverState(it) }
    private val tokens = mutableMapOf<String, DriverState>()
    private val random = SecureRandom()
    private val lock = Any()

    private val executor: ExecutorService = Executors.newFixedThreadPool(4)
    private var server = serve(port)

    val port: Int = server.address.port

    /** The API base URL to give the app. */
    val baseUrl: String get() = "http://localhost:$port$API/"

    /** The text of each invoice sent, oldest first. */
    val invoices: List<String> get() = synchronized(lock) { sentInvoices.toList() }
    private val sentInvoices = mutableListOf<String>()

    /** The DSN to give the app's Sentry: its envelopes come to this server. */
    val sentryDsn: String get() = "http://$SENTRY_KEY@localhost:$port/$SENTRY_PROJECT"

    /** The events Sentry sent (messages, exceptions), oldest first. */
    val sentryEvents: List<JsonObject> get() = synchronized(lock) { receivedEvents.toList() }
    private val receivedEvents = mutableListOf<JsonObject>()

    /** The user feedback Sentry sent, oldest first. */
    val feedback: List<SentryFeedback> get() = synchronized(lock) { receivedFeedback.toList() }
    private val receivedFeedback = mutableListOf<SentryFeedback>()

    private fun serve(port: Int) = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
        executor = this@BackendStub.executor
        start()
    }

    /** Goes off the network: the port refuses connections until [reconnect]. The state is kept. */
    fun disconnect() = server.stop(0)

    /** Back on the network, on the same port, with the state it had. */
    fun reconnect() {
        server = serve(port)
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            synchronized(lock) { route(exchange) }
        } catch (e: IllegalArgumentException) {
            error(400, "Bad request: ${e.message}")
        } catch (e: Exception) {
            error(500, "Server error: $e")
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.code == 204) -1 else bytes.size.toLong())
        if (reply.code != 204) exchange.responseBody.write(bytes)
    }

    private fun route(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod
        val path = exchange.requestURI.rawPath
        val query = parseForm(exchange.requestURI.rawQuery)
        val bytes = exchange.requestBody.readBytes()
        val body = bytes.decodeToString()

        when (path) {
            "$API/login/" -> return if (method == "POST") login(parseForm(body)) else notAllowed()
            "/driver-app-supported-versions.json" ->
                return if (method != "GET") notAllowed()
                else appVersions?.let { ok(json.encodeToString(AppVersionsDTO.serializer(), it)) } ?: error(404, "Not found.")
            SENTRY_ENVELOPE -> return if (method == "POST") sentryEnvelope(exchange, bytes) else notAllowed()
        }
        if (!isKnown(path)) return error(404, "Not found.")

        val header = exchange.requestHeaders.getFirst("Authorization")
        val token = header?.removePrefix("Token ")?.takeIf { it != header }
        val driver = token?.let { tokens[it] } ?: return error(401, "Invalid token.")

        return when {
            path == "$API/logout/" -> if (method == "GET") logout(token) else notAllowed()
            path == "$API/driver/" -> when (method) {
                "GET" -> ok(json.encodeToString(DriverDTO.serializer(), driver.driver))
                "PATCH" -> patchDriver(driver, json.decodeFromString(DriverPatchDTO.serializer(), body))
                else -> notAllowed()
            }
            path == "$API/order/" -> if (method == "GET") orders(driver) else notAllowed()
            path.startsWith("$API/order/") -> {
                val id = URLDecoder.decode(path.removePrefix("$API/order/").removeSuffix("/"), "UTF-8")
                when (method) {
                    "GET" -> driver.orders.find { it.cartID == id }
                        ?.let { ok(json.encodeToString(OrderDTO.serializer(), it)) } ?: error(404, "Not found.")
                    "PUT" -> updateOrder(driver, id, json.decodeFromString(UpdateOrderRequest.serializer(), body))
                    else -> notAllowed()
                }
            }
            path == "$API/chat/" -> when (method) {
                "GET" -> chat(driver)
                "POST" -> postChat(driver, json.decodeFromString(ChatRequest.serializer(), body))
                else -> notAllowed()
            }
            path == "$API/shifts/" ->
                if (method == "GET") ok(json.encodeToString(ListSerializer(ShiftDTO.serializer()), driver.shifts)) else notAllowed()
            path == "$API/learning/" ->
                if (method == "GET") ok(json.encodeToString(ListSerializer(LearningDTO.serializer()), driver.learning)) else notAllowed()
            path == "$API/push/" ->
                if (method == "POST") registerPush(driver, json.decodeFromString(PushRequest.serializer(), body)) else notAllowed()
            path == "/driver-invoice.pl" -> if (method == "GET") invoice(driver, query) else notAllowed()
            path == DIRECTIONS -> if (method == "GET") directions(query) else notAllowed()
            else -> error(404, "Not found.")
        }
    }

    private fun isKnown(path: String) = path in listOf(
        "$API/logout/", "$API/driver/", "$API/order/", "$API/chat/", "$API/shifts/", "$API/learning/", "$API/push/",
        "/driver-invoice.pl", DIRECTIONS
    ) || Regex("$API/order/[^/]+/").matches(path)

    private fun login(form: Map<String, String>): Reply {
        val driver = drivers[form["username"]]
        if (driver == null || driver.password != form["password"]) {
            return error(401, "Unable to log in with provided credentials.")
        }
        val token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        tokens[token] = driver
        return ok(json.encodeToString(LoginRequest.serializer(), LoginRequest(driver.driver.username, token)))
    }

    private fun logout(token: String): Reply {
        tokens.remove(token)
        return ok("{}")
    }

    private fun patchDriver(driver: DriverState, patch: DriverPatchDTO): Reply {
        var record = driver.driver
        patch.availability?.let { record = record.copy(availability = it) }
        if (patch.lastLat != null || patch.lastLng != null) {
            record = record.copy(
                lastLat = patch.lastLat ?: record.lastLat,
                lastLng = patch.lastLng ?: record.lastLng,
                lastLoc = LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            )
        }
        driver.driver = record
        return ok(json.encodeToString(DriverDTO.serializer(), record))
    }

    private fun orders(driver: DriverState): Reply {
        val active = driver.orders.filter { it.status != Order.OrderStatus.COMPLETE }
        val response = OrdersResponse(
            driver.driver.dispatchPhone, driver.isDeliveryHero, driver.metrics, driver.perks, active
        )
        return ok(json.encodeToString(OrdersResponse.serializer(), response))
    }

    private fun updateOrder(driver: DriverState, id: String, request: UpdateOrderRequest): Reply {
        val index = driver.orders.indexOfFirst { it.cartID == id }
        if (index < 0) return error(404, "Not found.")
        val order = driver.orders[index]
        if (request.status == Order.OrderStatus.REJECT && request.restid == null) {
            // A rejected order is no longer assigned to this driver.
            driver.orders.removeAt(index)
            return Reply(204, "")
        }
        val updated = if (request.restid != null) {
            if (order.restaurants.none { it.restID == request.restid }) return error(404, "No such restaurant.")
            order.copy(restaurants = order.restaurants.map {
                if (it.restID == request.restid) it.copy(status = request.status) else it
            })
        } else {
            order.copy(status = request.status)
        }
        driver.orders[index] = updated
        return ok(json.encodeToString(OrderDTO.serializer(), updated))
    }

    private fun chat(driver: DriverState) =
        ok(json.encodeToString(ListSerializer(ChatDTO.serializer()), driver.chat.sortedBy { it.timestamp }))

    private fun postChat(driver: DriverState, request: ChatRequest): Reply {
        require(request.message.isNotBlank()) { "empty message" }
        val timestamp = parseTime(request.timestamp, "timestamp")
        driver.chat += ChatDTO(UUID.randomUUID().toString(), driver.driver.username, request.message, null, timestamp)
        return chat(driver)
    }

    private fun registerPush(driver: DriverState, request: PushRequest): Reply {
        require(request.token.isNotBlank()) { "empty token" }
        val known = driver.driver.pushTokens
        if (known.none { it.token == request.token }) {
            driver.driver = driver.driver.copy(pushTokens = known + DriverDTO.PushToken(request.token))
        }
        return ok(json.encodeToString(ListSerializer(DriverDTO.PushToken.serializer()), driver.driver.pushTokens))
    }

    private fun invoice(driver: DriverState, query: Map<String, String>): Reply {
        val did = query["did"] ?: return error(400, "did is required.")
        if (did != driver.driver.username) return error(403, "Not your invoice.")
        val begin = parseTime(query["beginDate"], "beginDate")
        val end = parseTime(query["endDate"], "endDate")
        require(!begin.isAfter(end)) { "beginDate is after endDate" }
        val done = driver.orders.filter {
            it.status == Order.OrderStatus.COMPLETE && !it.entryTime.isBefore(begin) && !it.entryTime.isAfter(end)
        }
        val fees = done.sumOf { it.driverFee.toBigDecimal() }
        val tips = done.sumOf { it.tip.toBigDecimal() }
        val invoice = "Invoice for ${driver.driver.driverName} ($did), $begin to $end: ${done.size} orders, " +
            "driver fees $fees, tips $tips, total ${fees + tips}."
        sentInvoices += invoice
        return Reply(200, "$invoice Sent.\n", "text/plain; charset=utf-8")
    }

    /**
     * A Sentry envelope, gzip-compressed as the SDK sends it: a header line, then for each item a
     * header line (its type, and its payload's length where given) and the payload.
     */
    private fun sentryEnvelope(exchange: HttpExchange, bytes: ByteArray): Reply {
        val auth = exchange.requestHeaders.getFirst("X-Sentry-Auth").orEmpty()
        // The key is read only from the X-Sentry-Auth header, whereas Sentry's server also accepts
        // sentry_key as a query parameter.
        if ("sentry_key=$SENTRY_KEY" !in auth.split(",", " ")) return error(401, "Invalid Sentry key.")
        val data = if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(bytes.inputStream()).readBytes() else bytes
        fun lineEnd(from: Int) = (from until data.size).firstOrNull { data[it] == '\n'.code.toByte() } ?: data.size
        var at = lineEnd(0) + 1
        while (at < data.size) {
            val headerEnd = lineEnd(at)
            val header = json.parseToJsonElement(data.decodeToString(at, headerEnd)).jsonObject
            val start = headerEnd + 1
            val end = header["length"]?.jsonPrimitive?.int?.let { start + it } ?: lineEnd(start)
            val payload = data.decodeToString(start, end)
            // Only event and user_report items are kept here. Other item types, such as sessions,
            // transactions and attachments, are read past and dropped, whereas Sentry's server
            // ingests them.
            when (header["type"]?.jsonPrimitive?.content) {
                "event" -> receivedEvents += json.parseToJsonElement(payload).jsonObject
                "user_report" -> receivedFeedback += json.decodeFromString(SentryFeedback.serializer(), payload)
            }
            at = end + 1
        }
        return ok("{}")
    }

    /** Routes in the directions service's JSON shape, computed from the two points. */
    private fun directions(query: Map<String, String>): Reply {
        // Any non-blank key is accepted here, whereas the Directions API checks that the key is
        // valid.
        if (query["key"].isNullOrBlank()) return ok(buildJsonObject { put("status", "REQUEST_DENIED") }.toString())
        val origin = query["origin"]?.let(::locate)
        val destination = query["destination"]?.let(::locate)
        if (origin == null || destination == null) {
            return ok(buildJsonObject { put("status", "NOT_FOUND"); putJsonArray("routes") {} }.toString())
        }
        // Two ways round a grid: along the meridian first, or along the parallel first.
        val viaNorthSouth = Place(destination.lat, origin.lng)
        val viaEastWest = Place(origin.lat, destination.lng)
        // Two routes are always returned here, whereas the Directions API gives a single route
        // unless alternatives=true is asked for.
        val routes = listOf(viaNorthSouth, viaEastWest).map { corner -> route(query, origin, corner, destination) }
        return ok(buildJsonObject {
            put("status", "OK")
            put("routes", buildJsonArray { routes.forEach { add(it) } })
        }.toString())
    }

    private fun route(query: Map<String, String>, origin: Place, corner: Place, destination: Place): JsonObject {
        // Legs are straight great-circle lines along two sides of a grid, not roads. Each route
        // also lacks the overview_polyline and bounds that a Directions API route carries.
        val steps = listOf(origin to corner, corner to destination).filter { (a, b) -> metres(a, b) > 0 }
        val total = steps.sumOf { (a, b) -> metres(a, b) }
        return buildJsonObject {
            put("summary", steps.joinToString(" then ") { (a, b) -> heading(a, b) })
            put("legs", buildJsonArray {
                add(buildJsonObject {
                    put("start_address", query["origin"])
                    put("end_address", query["destination"])
                    put("start_location", location(origin))
                    put("end_location", location(destination))
                    put("distance", distance(total))
                    put("duration", duration(total))
                    put("steps", buildJsonArray {
                        steps.forEach { (a, b) ->
                            add(buildJsonObject {
                                put("html_instructions", "Head ${heading(a, b)}")
                                put("start_location", location(a))
                                put("end_location", location(b))
                                put("distance", distance(metres(a, b)))
                                put("duration", duration(metres(a, b)))
                            })
                        }
                    })
                })
            })
        }
    }

    private fun locate(text: String): Place? {
        val parts = text.split(",").map { it.trim().toDoubleOrNull() }
        if (parts.size == 2 && parts[0] != null && parts[1] != null) return Place(parts[0]!!, parts[1]!!)
        // A full address ("400 Elm St, Springfield, IL 62701") is found by its street part.
        return places[text.trim().lowercase()] ?: places[text.substringBefore(",").trim().lowercase()]
    }

    private fun heading(a: Place, b: Place) = when {
        abs(a.lng - b.lng) < 1e-9 -> if (b.lat > a.lat) "north" else "south"
        else -> if (b.lng > a.lng) "east" else "west"
    }

    private fun location(p: Place) = buildJsonObject { put("lat", p.lat); put("lng", p.lng) }

    private fun distance(m: Double) = buildJsonObject {
        put("text", if (m < 1000) "${m.roundToInt()} m" else "%.1f km".format(m / 1000))
        put("value", m.roundToInt())
    }

    private fun duration(m: Double): JsonObject {
        // Durations come from one fixed speed, whereas the Directions API times each route from
        // its roads.
        val seconds = (m / SPEED).roundToInt()
        return buildJsonObject {
            put("text", "${maxOf(1, (seconds + 30) / 60)} mins")
            put("value", seconds)
        }
    }

    /** Great-circle distance in metres (haversine). */
    private fun metres(a: Place, b: Place): Double {
        val dLat = Math.toRadians(b.lat - a.lat)
        val dLng = Math.toRadians(b.lng - a.lng)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(a.lat)) * cos(Math.toRadians(b.lat)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(h))
    }

    private fun parseTime(text: String?, name: String): LocalDateTime = try {
        LocalDateTime.parse(requireNotNull(text) { "$name is required" })
    } catch (e: DateTimeParseException) {
        throw IllegalArgumentException("$name is not an ISO local date-time")
    }

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun ok(body: String) = Reply(200, body)

    private fun notAllowed() = error(405, "Method not allowed.")

    private fun error(code: Int, detail: String) =
        Reply(code, buildJsonObject { put("detail", detail) }.toString())

    companion object {
        const val API = "/api/driver-api/v1"
        const val DIRECTIONS = "/maps/api/directions/json"
        const val SENTRY_KEY = "driverappkey"
        const val SENTRY_PROJECT = "1"
        const val SENTRY_ENVELOPE = "/api/$SENTRY_PROJECT/envelope/"
        private const val EARTH_RADIUS = 6_371_000.0
        private const val SPEED = 11.0 // metres per second, about 40 km/h in town

        fun load(file: File, port: Int = 0): BackendStub =
            BackendStub(Json { ignoreUnknownKeys = true }.decodeFromString(BackendData.serializer(), file.readText()), port)
    }
}

/** Starts the stand-in: `main(dataFile, port)`; it serves until the process ends. */
fun main(args: Array<String>) {
    require(args.isNotEmpty()) { "usage: BackendStubKt <data file> [port]" }
    val stub = BackendStub.load(File(args[0]), args.getOrNull(1)?.toInt() ?: 8080)
    println("Driver backend stand-in serving ${args[0]}; run the app with -Ddriver.api.baseUrl=${stub.baseUrl} -Ddriver.sentry.dsn=${stub.sentryDsn}")
}
