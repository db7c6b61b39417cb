// Stand-in for the app's backend, which can't be had here: an HTTP server on 127.0.0.1
// (okhttp's MockWebServer) that keeps its data in memory and answers the app's Retrofit calls from
// that data and the request, in the app's JSON (snake_case names).
package com.meltatec.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

/**
 * Serves the API under [PREFIX]. [data] starts from stubs/backend/default-data.json, or the file
 * that `backend.data` names, and can be changed while it runs.
 */
class BackendServer(dataFile: File? = System.getProperty("backend.data")?.takeIf { it.isNotEmpty() }?.let(::File)) {
    val data: JsonObject = JsonParser.parseString((dataFile ?: defaultData()).readText()).asJsonObject
    private val server = MockWebServer()

    /** The codes issued for phone verification by public code: phone, code and when it expires (epoch ms). */
    val issuedCodes = JsonObject()

    /** How long an issued code can be confirmed. */
    var verificationSeconds = 180

    /** How many sign-in verifications a phone may try; past that the answer is error code 19. */
    var validationLimit = 10
    private val validations = mutableMapOf<String, Int>()

    /** The member whose phone the last sign-in verification confirmed: the one a password is registered for. */
    private var verifiedMember: JsonObject? = null

    /** The orders whose receiver name was confirmed, for the address step. */
    private val namedOrders = mutableSetOf<String>()

    /** The members whose password an access code of [validatePasswordAuth] may reset. */
    private val accessCodes = mutableMapOf<String, JsonObject>()

    /** The events that the app's log buffer uploaded, in the order they came. */
    val receivedLogs = JsonArray()

    /** The base URL the app is pointed at; its services live under [PREFIX]. */
    val baseUrl: String get() = server.url("").toString().trimEnd('/')

    fun start(port: Int = 0): BackendServer = apply {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(data) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath?.removePrefix("/$PREFIX") ?: return error(404, "no path")
        if (path.startsWith("/")) return page(path.removePrefix("/"))
        Regex("(login|sign-in|auth/account-terms-agreement)/(kakao|naver|facebook|apple)/").matchEntire(path)?.takeIf { request.method == "POST" }?.let {
            return channelCall(it.groupValues[1], it.groupValues[2].uppercase(), JsonParser.parseString(request.body.readUtf8()).asJsonObject)
        }
        Regex("popups/(\\d+)/check_seen/").matchEntire(path)?.takeIf { request.method == "POST" }?.let {
            return seePopup(me(request), it.groupValues[1].toLong())
        }
        Regex("notifications/(\\d+)/check/").matchEntire(path)?.takeIf { request.method == "POST" }?.let {
            memberArray(me(request), "checked_notifications").add(it.groupValues[1].toLong())
            return json(JsonObject())
        }
        return when ("${request.method} $path") {
            "GET configs/" -> json(JsonObject().apply {
                data.entrySet().filter { it.key !in setOf("splashes", "main_tabs", "members", "anonymous_member", "tokens", "attendance", "pages", "notification_agreement_groups", "popup", "popup_logging") }.forEach { add(it.key, it.value) }
            })
            "GET splashes/" -> json(JsonObject().apply { add("item_list", data.getAsJsonArray("splashes")) })
            "GET main-tabs/" -> json(data.getAsJsonObject("main_tabs"))
            "GET anonymous/token/" -> token("anonymous")
            "POST login/" -> login(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST sign-up/email/" -> signUp(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST register/" -> signUpChannel(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST verification_code/issue/" -> issueCode(JsonParser.parseString(request.body.readUtf8()).asJsonObject["phone_number"].asString)
            "POST verification_code/verify/" -> verifyCode(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST verification/issue/" -> issueCode(JsonParser.parseString(request.body.readUtf8()).asJsonObject["phone_number"].asString, forSignIn = true)
            "POST verification/validate/" -> validateCode(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST members/email/register-password/" -> registerPassword(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "GET members/recover-full-email/order-address-questions/" -> addressQuestions(request.requestUrl!!.queryParameter("order_sno")!!)
            "POST members/recover-full-email/check-order-receiver-name/" -> checkReceiverName(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST members/recover-full-email/check-order-address/" -> checkAddress(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST members/recover-password/" -> recoverPassword(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST members/recover-password/validate/" -> validatePasswordAuth(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "POST members/recover-password/reset/" -> resetPassword(JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "GET members/me/" -> json(me(request))
            "GET fcm_token/" -> json(JsonObject().apply { add("fcm_token", me(request)["fcm_token"]) })
            "GET popups/" -> popup(me(request))
            "PATCH members/me/" -> updateAgreements(me(request), JsonParser.parseString(request.body.readUtf8()).asJsonObject)
            "GET members/me/notification-agreements/" -> notificationAgreements(me(request))
            "POST members/me/notification-agreements/", "DELETE members/me/notification-agreements/" ->
                setNotificationAgreement(me(request), JsonParser.parseString(request.body.readUtf8()).asJsonObject["push_notification_code"].asString, request.method == "POST")
            "GET members/me/attendance/" -> json(JsonObject().apply { add("can_apply", attendance()["can_apply"]) })
            "POST members/me/attendance/apply/" -> applyAttendance()
            "POST logs/" -> json(JsonObject().also { receivedLogs.addAll(JsonParser.parseString(request.body.readUtf8()).asJsonObject.getAsJsonArray("events")) })
            else -> error(404, "$path 없음")
        }
    }

    /** A web page outside the API: `pages` maps its path to its title. */
    private fun page(path: String): MockResponse {
        val title = data.getAsJsonObject("pages")?.get(path)?.asString ?: return error(404, "$path 없음")
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<html><head><title>$title</title></head><body><h1>$title</h1></body></html>")
    }

    /** A new token for the member [sno] (tokens maps token to sno). */
    private fun token(sno: String): MockResponse = json(JsonObject().apply {
        val token = java.util.UUID.randomUUID().toString()
        data.getAsJsonObject("tokens").addProperty(token, sno)
        addProperty("token", token)
    })

    /** Email sign-in: the member with that email and password gets a token. */
    private fun login(body: JsonObject): MockResponse {
        val member = members().firstOrNull { it["email"]?.asString == body["email"].asString }
            ?: return error(400, "가입되지 않은 이메일이에요.")
        if (member["password"]?.asString != body["password"].asString) return error(400, "비밀번호가 일치하지 않아요.")
        return token(member["sno"].asString)
    }

    /**
     * For a sign-up, a phone that a member has answers with that member; otherwise a new code
     * (random, or the data's `verification_code`) is issued, and goes out in the X-Auth-Code header
     * (the app shows it in debug builds, as no SMS is sent here).
     */
    private fun issueCode(phone: String, forSignIn: Boolean = false): MockResponse {
        memberOf(phone)?.takeUnless { forSignIn }?.let { member ->
            return json(JsonObject().apply {
                addProperty("success", false)
                add("registered_member", registeredMember(member))
            })
        }
        val publicCode = java.util.UUID.randomUUID().toString()
        val code = data["verification_code"]?.asString ?: (100000..999999).random().toString()
        issuedCodes.add(publicCode, JsonObject().apply {
            addProperty("phone", phone)
            addProperty("code", code)
            addProperty("expires_at", System.currentTimeMillis() + verificationSeconds * 1000L)
        })
        val issued = JsonObject().apply {
            addProperty("public_code", publicCode)
            addProperty("remain_seconds", verificationSeconds)
        }
        return json(if (forSignIn) issued else JsonObject().apply {
            addProperty("success", true)
            add("verification_code", issued)
        }).setHeader("X-Auth-Code", code)
    }

    /** A sign-in verification: the phone's latest code, once, before it expires; answers with the phone's member, if any. */
    private fun validateCode(body: JsonObject): MockResponse {
        val phone = body["phone_number"].asString
        val tries = validations.merge(phone, 1, Int::plus)!!
        if (tries > validationLimit) return error(429, "인증 요청 횟수를 넘었어요.", code = "19")
        val publicCode = issuedCodes.entrySet().lastOrNull { it.value.asJsonObject["phone"].asString == phone }?.key
            ?: return error(400, "인증번호를 다시 요청해 주세요.")
        verifyCodeError(publicCode, body["sms_code"].asString)?.let { return it }
        issuedCodes.remove(publicCode)
        verifiedMember = memberOf(phone)
        return json(JsonObject().apply { add("registered_member", verifiedMember?.let(::registeredMember)) })
    }

    /** The verified member gets the email (not another member's) and the password (typed the same twice) to sign in with. */
    private fun registerPassword(body: JsonObject): MockResponse {
        val member = verifiedMember ?: return error(400, "휴대폰 인증을 다시 해 주세요.", code = "20")
        if (body["password1"] != body["password2"]) return error(400, "비밀번호가 일치하지 않아요.", code = "22")
        if (members().any { it !== member && it["email"]?.asString == body["email"].asString }) return error(400, "이미 가입된 이메일이에요.")
        member.add("email", body["email"])
        member.add("password", body["password1"])
        if (member["channels"].asJsonArray.none { it.asString == "EMAIL" }) member["channels"].asJsonArray.add("EMAIL")
        verifiedMember = null
        return json(JsonObject())
    }

    /** Password recovery: a code to the phone of the member with that email and mobile. */
    private fun recoverPassword(body: JsonObject): MockResponse {
        val member = members().firstOrNull { it["email"]?.asString == body["email"].asString && it["mobile"]?.asString == body["mobile"].asString }
            ?: return error(400, "이메일과 휴대폰 번호가 일치하는 계정이 없어요.")
        return issueCode(member["mobile"].asString, forSignIn = true)
    }

    /** The code of [recoverPassword], once, for an access code that lets [resetPassword] set the phone's member's password. */
    private fun validatePasswordAuth(body: JsonObject): MockResponse {
        val publicCode = body["public_code"].asString
        verifyCodeError(publicCode, body["auth_code"].asString)?.let { return it }
        val phone = issuedCodes.remove(publicCode).asJsonObject["phone"].asString
        val accessCode = java.util.UUID.randomUUID().toString()
        accessCodes[accessCode] = memberOf(phone)!!
        return json(JsonObject().apply {
            addProperty("access_code", accessCode)
            addProperty("remain_seconds", verificationSeconds)
        })
    }

    private fun resetPassword(body: JsonObject): MockResponse {
        val member = accessCodes.remove(body["access_code"].asString) ?: return error(400, "휴대폰 인증을 다시 해 주세요.")
        member.add("password", body["new_password"])
        return json(JsonObject())
    }

    /** The member with the order [sno] and that order (members' `orders`: sno, receiver_name, address). */
    private fun orderOf(sno: String): Pair<JsonObject, JsonObject>? = members().firstNotNullOfOrNull { member ->
        member.getAsJsonArray("orders")?.map { it.asJsonObject }?.firstOrNull { it["sno"].asString == sno }?.let { member to it }
    }

    /** The first step of revealing the full id: the order's receiver name. */
    private fun checkReceiverName(body: JsonObject): MockResponse {
        val (_, order) = orderOf(body["order_id"].asString) ?: return error(404, "주문을 찾을 수 없어요.")
        if (order["receiver_name"].asString != body["name"].asString.trim()) return error(400, "받는 분 이름이 일치하지 않아요.")
        namedOrders += order["sno"].asString
        return json(JsonObject())
    }

    /** After the name: the order's address among three of the data's `decoy_addresses`, shuffled. */
    private fun addressQuestions(sno: String): MockResponse {
        if (sno !in namedOrders) return error(400, "받는 분 이름을 먼저 확인해 주세요.")
        val address = orderOf(sno)!!.second["address"].asString
        val decoys = data.getAsJsonArray("decoy_addresses").map { it.asString }.filter { it != address }.shuffled().take(3)
        return json(JsonObject().apply { add("questions", com.google.gson.Gson().toJsonTree((decoys + address).shuffled())) })
    }

    /** The last step: the order's address, picked once; the answer is the member's whole email. */
    private fun checkAddress(body: JsonObject): MockResponse {
        val sno = body["order_id"].asString
        if (!namedOrders.remove(sno)) return error(400, "받는 분 이름을 먼저 확인해 주세요.")
        val (member, order) = orderOf(sno)!!
        if (order["address"].asString != body["address"].asString) return error(400, "배송지가 일치하지 않아요.")
        return json(JsonObject().apply { add("email", member["email"]) })
    }

    /** A code is confirmed once, before it expires. */
    private fun verifyCode(body: JsonObject): MockResponse {
        val publicCode = body["public_code"].asString
        verifyCodeError(publicCode, body["auth_code"].asString)?.let { return it }
        issuedCodes.remove(publicCode)
        return json(JsonObject().apply { addProperty("is_verified", true) })
    }

    /** Why [code] does not confirm [publicCode], as an error answer; null when it does. */
    private fun verifyCodeError(publicCode: String, code: String): MockResponse? {
        val issued = issuedCodes[publicCode]?.asJsonObject ?: return error(400, "인증번호를 다시 요청해 주세요.")
        if (issued["expires_at"].asLong < System.currentTimeMillis()) return error(400, "인증 시간이 지났어요. 인증번호를 다시 요청해 주세요.")
        if (issued["code"].asString != code) return error(400, "인증번호가 일치하지 않아요.")
        return null
    }

    private fun memberOf(phone: String): JsonObject? = members().firstOrNull { it["mobile"]?.asString == phone }

    /** The account a phone belongs to, as the app's ResponseRegisteredMember reads it: the email masked after two letters. */
    private fun registeredMember(member: JsonObject) = JsonObject().apply {
        addProperty("email", member["email"].asString.replace(Regex("(?<=^..)[^@]+(?=@)")) { "*".repeat(it.value.length) })
        add("channel", member["channels"].asJsonArray[0])
        add("channels", member["channels"])
        addProperty("registered_app_type", "AGLO")
        add("order_sno", member.getAsJsonArray("orders")?.lastOrNull()?.asJsonObject?.get("sno"))
    }

    /**
     * A channel's access token (`channel_accounts` maps it to its member's sno, or to the email that
     * the channel's profile shares with a member): login/ tells what the app does next, the terms
     * path records the agreement, and sign-in/ adds the agreed channel to its member.
     */
    private fun channelCall(kind: String, channel: String, body: JsonObject): MockResponse {
        val token = body["access_token"].asString
        val account = data.getAsJsonObject("channel_accounts")[token]?.asJsonObject
        val member = account?.get("sno")?.let { sno -> members().firstOrNull { it["sno"] == sno } }
        val linked = member?.get("channels")?.asJsonArray?.any { it.asString == channel } == true
        fun result(name: String) = JsonObject().apply { addProperty("result", name); add("input_field_data", inputFields(member)) }
        return when {
            kind == "auth/account-terms-agreement" ->
                if (member == null) error(404, "가입되지 않은 계정이에요.") else json(JsonObject()).also { account.addProperty("agreed", true) }
            kind == "sign-in" && (member == null || !linked && account["agreed"]?.asBoolean != true) -> error(400, "약관에 동의해 주세요.")
            member == null && account?.get("email") != null -> json(result("ACCOUNT_INFO_REQUIRED").apply {
                add("registered_member", registeredMember(members().first { it["email"] == account["email"] }))
            })
            member == null -> json(result("SIGN_UP_REQUIRED"))
            kind == "login" && !linked -> json(result("CHANNEL_LINKED"))
            else -> {
                if (!linked) member["channels"].asJsonArray.add(channel)
                data.getAsJsonObject("tokens").addProperty(token, member["sno"].asString)
                json(result(if (member["email"]?.isJsonNull != false) "EXISTING_ACCOUNT" else "COMPLETED"))
            }
        }
    }

    /**
     * A channel account that no member has yet becomes a new member (its email, if given, not yet
     * taken), signed in; for a member that lacks some of the fields, those given are filled in.
     */
    private fun signUpChannel(body: JsonObject): MockResponse {
        val accounts = data.getAsJsonObject("channel_accounts")
        if (body["email"]?.isJsonNull == false && members().any { it["email"] == body["email"] }) return error(400, "이미 가입된 이메일이에요.")
        accounts[body["access_token"].asString]?.asJsonObject?.get("sno")?.let { sno ->
            val member = members().first { it["sno"] == sno }
            val missing = listOf("email", "gender", "birth_date").filter { member[it]?.isJsonNull != false && body[it]?.isJsonNull == false }
            if (missing.isEmpty()) return error(400, "이미 가입된 계정이에요.")
            missing.forEach { member.add(it, body[it]) }
            return token(sno.asString)
        }
        val sno = (1001 + members().size).toString()
        data.getAsJsonArray("members").add(JsonObject().apply {
            addProperty("sno", sno)
            if (body.has("email")) add("email", body["email"])
            add("mobile", body["phone_number"])
            add("gender", body["gender"])
            add("birth_date", body["birth_date"])
            add("channels", JsonArray().apply { add(body["channel"]) })
            add("experiment_groups", JsonParser.parseString("[]"))
        })
        accounts.add(body["access_token"].asString, JsonObject().apply { addProperty("sno", sno) })
        return token(sno)
    }

    /** Which of the member's fields the server holds (none for no member). */
    private fun inputFields(member: JsonObject?) = JsonObject().apply {
        listOf("birthdate" to "birth_date", "gender" to "gender", "email" to "email", "phone_number" to "mobile").forEach { (name, field) ->
            addProperty("is_${name}_exists", member?.get(field)?.isJsonNull == false)
        }
    }

    /** A new member with the body's email (not yet taken), password, phone, gender and birth date, signed in. */
    private fun signUp(body: JsonObject): MockResponse {
        if (members().any { it["email"]?.asString == body["email"].asString }) return error(400, "이미 가입된 이메일이에요.")
        val sno = (1001 + members().size).toString()
        data.getAsJsonArray("members").add(JsonObject().apply {
            addProperty("sno", sno)
            add("email", body["email"])
            add("password", body["password"])
            add("mobile", body["phone_number"])
            add("gender", body["gender"])
            add("birth_date", body["birth_date"])
            add("channels", JsonParser.parseString("""["EMAIL"]"""))
            add("experiment_groups", JsonParser.parseString("[]"))
        })
        return token(sno)
    }

    private fun members(): List<JsonObject> = data.getAsJsonArray("members").map { it.asJsonObject }

    /** The member whose token the request carries (tokens maps token to sno), else the anonymous member. */
    /** The member's array [name], made on first use. */
    private fun memberArray(member: JsonObject, name: String): JsonArray =
        member.getAsJsonArray(name) ?: JsonArray().also { member.add(name, it) }

    private fun me(request: RecordedRequest): JsonObject {
        val token = request.getHeader("Authorization")?.substringAfter(' ')
        val sno = token?.let { data.getAsJsonObject("tokens")[it]?.asString }
        return members().firstOrNull { it["sno"].asString == sno }
            ?: data.getAsJsonObject("anonymous_member")
    }

    /** Sets or clears the member's sms/push/night_push `_agreed_at` for each `is_*_allowed` field given. */
    private fun updateAgreements(member: JsonObject, fields: JsonObject): MockResponse {
        val now = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(java.util.Date())
        fields.entrySet().forEach { (key, allowed) ->
            val name = Regex("is_(.+)_allowed").matchEntire(key)?.groupValues?.get(1) ?: return error(400, "$key 없음")
            if (allowed.asBoolean) member.addProperty("${name}_agreed_at", now) else member.remove("${name}_agreed_at")
        }
        return json(member)
    }

    /** The groups of `notification_agreement_groups`, each item on when its code is in the member's `notification_codes`. */
    private fun notificationAgreements(member: JsonObject): MockResponse {
        val codes = member.getAsJsonArray("notification_codes")?.map { it.asString }.orEmpty()
        val groups = data.getAsJsonArray("notification_agreement_groups").deepCopy()
        groups.flatMap { it.asJsonObject.getAsJsonArray("item_list") }.map { it.asJsonObject }
            .forEach { it.addProperty("is_on", it["push_notification_code"].asString in codes) }
        return json(JsonObject().apply { add("item_list", groups) })
    }

    private fun setNotificationAgreement(member: JsonObject, code: String, agreed: Boolean): MockResponse {
        val codes = memberArray(member, "notification_codes")
        codes.remove(com.google.gson.JsonPrimitive(code))
        if (agreed) codes.add(code)
        return json(JsonObject())
    }

    /** The data's `popup` with its `popup_logging`, unless the member has seen it (its `seen_popups`). */
    private fun popup(member: JsonObject): MockResponse = json(JsonObject().apply {
        val popup = data["popup"]?.takeIf { it.isJsonObject }?.asJsonObject
        if (popup != null && member.getAsJsonArray("seen_popups")?.contains(popup["sno"]) != true) {
            add("popup", popup)
            add("logging", data["popup_logging"])
        }
    })

    private fun seePopup(member: JsonObject, sno: Long): MockResponse {
        memberArray(member, "seen_popups").add(sno)
        return json(JsonObject())
    }

    private fun attendance(): JsonObject = data.getAsJsonObject("attendance")

    /** Marks the first day not yet applied; a second check before the next refresh is refused. */
    private fun applyAttendance(): MockResponse {
        val attendance = attendance()
        if (!attendance["can_apply"].asBoolean) return error(400, "이미 출석했어요.")
        attendance.addProperty("can_apply", false)
        val info = attendance.getAsJsonObject("info")
        info.getAsJsonArray("daily_rewards").map { it.asJsonObject }.firstOrNull { !it["is_applied"].asBoolean }
            ?.addProperty("is_applied", true)
        return json(JsonObject().apply { add("message", attendance["message"]); add("info", info) })
    }

    private fun json(body: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private fun error(status: Int, message: String, code: String = status.toString()): MockResponse =
        json(JsonObject().apply { addProperty("code", code); addProperty("message", message) }).setResponseCode(status)

    companion object {
        const val PREFIX = "aglo/api/"

        private fun defaultData(): File =
            listOf(File("stubs/backend/default-data.json"), File("../stubs/backend/default-data.json")).first { it.exists() }
    }
}
