/*
 * Stand-in for the enterprise server behind app.net.ApiClient (the real server can't be had). A plain JVM
 * server on loopback (port 0, see [baseUrl]) that does the work of every command the app sends, in memory:
 * accounts (register, login, join/create enterprise, email codes, password, logout), members, invitations
 * and roles, the paged snapshot (pullManifest/pullPage), the record writes sent as `command` (with operation
 * replay, version checks, state machines, approvals and audit rows), the self-review policy, the enterprise
 * configuration, chunked file upload/download, the enterprise AI service (aiStatus, setAiConfig,
 * testAiConfig, aiChat, proposeEnterpriseConfig), which it hands on to the chat API at the configured baseUrl,
 * and invoice recognition (recognize), which reads the invoice QR code on the page image with zxing core.
 * Protocol: POST {baseUrl}/{command}, JSON body, `Authorization: Bearer <token>`; errors are
 * {code, message} with an HTTP status. Sent e-mail codes land in [mailbox].
 */
package standin

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO

/**
 * Serves each POST by parsing the JSON body and bearer token in handle, then running dispatch
 * inside one lock on the server instance, so every in-memory map is read and written by one
 * request at a time. Commands with no account go straight to their handlers; the rest need a
 * session, are routed by authenticated, and record writes pass through command and write. A thrown
 * Fail becomes its status with {code, message}, and a JSONException becomes 400. A successful
 * write raises the tenant version, which makes the next pullManifest take fresh deep copies of the
 * tables; pullPage then pages only through that frozen copy.
 */
class EnterpriseServer : AutoCloseable {
    private class Fail(val status: Int, val code: String, message: String) : Exception(message)

    private class User(
        val id: String, val username: String, var passwordHash: String, val name: String, val tenant: Tenant,
        var role: String, var requestedRole: String, var approvalStatus: String, var active: Boolean, val createdAt: Long,
    )

    private class Upload(val name: String, val mime: String, val size: Long, val sha256: String, val chunkSize: Int) {
        val chunks = HashMap<Int, ByteArray>()
    }

    private class StoredFile(val bytes: ByteArray, val mime: String, val sha256: String)

    private class Tenant(val id: String, val company: String) {
        val tables = KINDS.associateWith { LinkedHashMap<String, JSONObject>() }
        var version = 1L
        var frozenVersion = 0L
        var frozen: Map<String, List<JSONObject>> = emptyMap()
        val invitations = HashMap<String, String>()
        var policy: JSONObject = JSONObject().put("mode", "DENY").put("roles", JSONArray()).put("documentTypes", JSONArray())
            .put("version", 1).put("updatedAt", 0)
        var config: JSONObject = JSONObject().put("version", 1).put("expenseTypes", JSONArray()).put("forms", JSONObject())
            .put("workflows", JSONObject())
        var ai: JSONObject = JSONObject().put("baseUrl", "").put("model", "").put("enabled", false).put("configVersion", 0).put("verifiedAt", 0)
        var aiKey: String? = null
        val receipts = HashMap<String, JSONObject>()
        val uploads = HashMap<String, Upload>()
        val files = HashMap<String, StoredFile>()
    }

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val random = SecureRandom()
    private val tenants = HashMap<String, Tenant>()
    private val users = LinkedHashMap<String, User>()
    private val sessions = HashMap<String, User>()
    private val emailCodes = HashMap<String, Pair<String, Long>>()
    private val verifiedEmails = HashMap<String, Pair<String, Long>>()

    /** Outgoing mail: e-mail address → the last code sent to it. */
    val mailbox = ConcurrentHashMap<String, String>()
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "enterprise-standin").apply { isDaemon = true } }
        http.start()
    }

    override fun close() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            if (exchange.requestMethod != "POST") throw Fail(405, "METHOD", "只接受 POST")
            val command = exchange.requestURI.path.substringAfterLast('/')
            val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8).ifBlank { "{}" })
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            200 to synchronized(this) { dispatch(command, body, token) }
        } catch (f: Fail) {
            f.status to JSONObject().put("code", f.code).put("message", f.message)
        } catch (e: JSONException) {
            400 to JSONObject().put("code", "BAD_REQUEST").put("message", "请求格式不正确：" + e.message)
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(command: String, body: JSONObject, token: String?): JSONObject = when (command) {
        "sendEmailCode" -> sendEmailCode(body)
        "verifyEmailCode" -> verifyEmailCode(body)
        "resetPassword" -> resetPassword(body)
        "login" -> login(body)
        "createEnterprise" -> createEnterprise(body)
        "join" -> join(body)
        "requestRegistration" -> requestRegistration(body)
        else -> {
            val user = sessions[token ?: ""] ?: throw Fail(401, "UNAUTHORIZED", "登录已失效，请重新登录")
            authenticated(command, body, user, token!!)
        }
    }

    private fun authenticated(command: String, body: JSONObject, user: User, token: String): JSONObject {
        val tenant = user.tenant
        return when (command) {
            "logout" -> JSONObject().put("ok", sessions.remove(token) != null)
            "enterpriseAccess" -> identity(user).put("active", true)
            "pullManifest" -> pullManifest(user)
            "pullPage" -> pullPage(tenant, body)
            "command" -> command(user, body)
            "members" -> {
                admin(user)
                JSONObject().put("members", JSONArray(users.values.filter { it.tenant === tenant }.map(::member)))
            }
            "createInvitation" -> {
                admin(user)
                val role = body.optString("role", "EMPLOYEE")
                if (role !in ROLES) throw Fail(400, "ROLE_INVALID", "角色无效")
                val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
                tenant.invitations[code] = role
                JSONObject().put("code", code).put("role", role)
            }
            "reviewRegistration" -> {
                admin(user)
                val member = memberOf(tenant, body.getString("id"))
                if (member.approvalStatus != "PENDING") throw Fail(409, "REGISTRATION_REVIEWED", "该申请已处理")
                val approved = body.getBoolean("approved")
                if (approved) {
                    member.role = body.optString("role", member.requestedRole).takeIf { it in ROLES }
                        ?: throw Fail(400, "ROLE_INVALID", "审批角色无效")
                }
                member.approvalStatus = if (approved) "APPROVED" else "REJECTED"
                member.active = approved
                member(member)
            }
            "removeMember", "setMemberEnabled" -> {
                admin(user)
                val member = memberOf(tenant, body.getString("id"))
                if (member === user || member.role == "SUPER_ADMIN") throw Fail(409, "MEMBER_PROTECTED", "不能停用或移除超级管理员")
                if (command == "removeMember") users.remove(member.id) else member.active = body.getBoolean("enabled")
                if (command == "removeMember" || !member.active) sessions.values.removeIf { it === member }
                JSONObject().put("id", member.id).put("active", command != "removeMember" && member.active)
            }
            "changePassword" -> {
                if (user.passwordHash != hash(user.id, body.getString("currentPassword"))) throw Fail(403, "PASSWORD_WRONG", "当前密码不正确")
                user.passwordHash = hash(user.id, password(body.getString("newPassword")))
                sessions.values.removeIf { it === user }
                JSONObject().put("ok", true)
            }
            "aiStatus" -> aiStatus(tenant)
            "setAiConfig" -> {
                superAdmin(user)
                if (body.optInt("configVersion") != tenant.ai.getInt("configVersion")) throw Fail(409, "VERSION_CONFLICT", "企业 AI 配置已变化，请刷新")
                val next = JSONObject().put("baseUrl", body.getString("baseUrl")).put("model", body.getString("model"))
                    .put("enabled", body.getBoolean("enabled")).put("configVersion", tenant.ai.getInt("configVersion") + 1).put("verifiedAt", 0)
                val key = body.optString("apiKey").ifBlank { tenant.aiKey }
                if (next.getBoolean("enabled")) {
                    chat(next, key, JSONArray().put(JSONObject().put("role", "user").put("content", "连接测试")), false)
                    next.put("verifiedAt", System.currentTimeMillis())
                }
                tenant.ai = next
                tenant.aiKey = key
                aiStatus(tenant)
            }
            "testAiConfig" -> {
                superAdmin(user)
                val config = JSONObject(tenant.ai.toString()).put("baseUrl", body.optString("baseUrl").ifBlank { tenant.ai.getString("baseUrl") })
                    .put("model", body.optString("model").ifBlank { tenant.ai.getString("model") })
                JSONObject().put("answer", chat(config, tenant.aiKey, JSONArray().put(JSONObject().put("role", "user").put("content", "连接测试")), false))
            }
            "aiChat" -> {
                if (!tenant.ai.getBoolean("enabled")) throw Fail(503, "AI_UNAVAILABLE", "企业 AI 服务未启用")
                val messages = body.getJSONArray("messages")
                body.optJSONObject("image")?.let { image ->
                    val last = messages.getJSONObject(messages.length() - 1)
                    last.put("content", JSONArray().put(JSONObject().put("type", "text").put("text", last.getString("content")))
                        .put(JSONObject().put("type", "image_url").put("image_url",
                            JSONObject().put("url", "data:${image.optString("mime", "image/jpeg")};base64,${image.getString("data")}"))))
                }
                JSONObject().put("content", chat(tenant.ai, tenant.aiKey, messages, body.optBoolean("structured")))
            }
            "proposeEnterpriseConfig" -> {
                admin(user)
                if (!tenant.ai.getBoolean("enabled")) throw Fail(503, "AI_UNAVAILABLE", "企业 AI 服务未启用")
                val messages = JSONArray()
                val history = body.optJSONArray("history") ?: JSONArray()
                for (i in 0 until history.length()) messages.put(history.getJSONObject(i))
                messages.put(JSONObject().put("role", "user").put("content", "[${body.getString("kind")}] ${body.getString("text")}"))
                val content = chat(tenant.ai, tenant.aiKey, messages, true)
                val proposal = runCatching { JSONObject(content) }.getOrNull()?.takeIf { it.has("operations") }
                JSONObject().put("question", proposal?.optString("question") ?: content)
                    .put("version", tenant.config.getLong("version"))
                    .apply { proposal?.let { put("operations", it.getJSONArray("operations")) } }
            }
            "verify" -> verifyInvoice(body)
            "recognize" -> recognize(body)
            "preflight" -> JSONObject().put("issues", JSONArray(preflight(tenant, body.getString("id"))))
            "beginUpload" -> beginUpload(tenant, body)
            "uploadChunk" -> {
                val upload = tenant.uploads[body.getString("uploadId")] ?: throw Fail(404, "UPLOAD_NOT_FOUND", "上传会话不存在")
                val index = body.getInt("index")
                val bytes = Base64.getDecoder().decode(body.getString("data"))
                val expected = minOf(upload.chunkSize.toLong(), upload.size - index.toLong() * upload.chunkSize).toInt()
                if (index < 0 || bytes.size != expected || sha256(bytes) != body.getString("sha256")) throw Fail(400, "CHUNK_INVALID", "分片校验失败")
                upload.chunks[index] = bytes
                JSONObject().put("index", index).put("sha256", sha256(bytes))
            }
            "completeUpload" -> {
                val uploadId = body.getString("uploadId")
                val upload = tenant.uploads[uploadId] ?: throw Fail(404, "UPLOAD_NOT_FOUND", "上传会话不存在")
                val count = ((upload.size + upload.chunkSize - 1) / upload.chunkSize).toInt()
                if ((0 until count).any { it !in upload.chunks }) throw Fail(409, "UPLOAD_INCOMPLETE", "分片未传完")
                val bytes = (0 until count).fold(ByteArray(0)) { all, i -> all + upload.chunks.getValue(i) }
                if (sha256(bytes) != upload.sha256) throw Fail(409, "UPLOAD_HASH", "文件校验失败")
                tenant.uploads.remove(uploadId)
                tenant.files["cloud://${upload.sha256}"] = StoredFile(bytes, upload.mime, upload.sha256)
                JSONObject().put("fileId", "cloud://${upload.sha256}")
            }
            "fileManifest" -> {
                val file = file(tenant, body.getString("fileId"))
                JSONObject().put("sizeBytes", file.bytes.size).put("sha256", file.sha256).put("chunkSize", DOWNLOAD_CHUNK)
                    .put("chunks", (file.bytes.size + DOWNLOAD_CHUNK - 1) / DOWNLOAD_CHUNK).put("mime", file.mime)
                    .put("extension", EXTENSIONS[file.mime] ?: throw Fail(415, "FILE_TYPE", "不支持的文件类型"))
            }
            "downloadChunk" -> {
                val file = file(tenant, body.getString("fileId"))
                val index = body.getInt("index")
                if (index < 0 || index.toLong() * DOWNLOAD_CHUNK >= file.bytes.size) throw Fail(400, "CHUNK_INVALID", "分片不存在")
                val bytes = file.bytes.copyOfRange(index * DOWNLOAD_CHUNK, minOf(file.bytes.size, (index + 1) * DOWNLOAD_CHUNK))
                JSONObject().put("index", index).put("data", Base64.getEncoder().encodeToString(bytes)).put("sha256", sha256(bytes))
            }
            else -> throw Fail(404, "UNKNOWN_COMMAND", "不支持的请求：$command")
        }
    }

    // ---- accounts ----

    private fun sendEmailCode(body: JSONObject): JSONObject {
        val email = body.getString("email").trim().lowercase()
        if (!email.matches(EMAIL)) throw Fail(400, "EMAIL_INVALID", "邮箱格式不正确")
        val code = (100000 + random.nextInt(900000)).toString()
        emailCodes[email + "|" + body.optString("purpose")] = code to System.currentTimeMillis() + 300_000
        mailbox[email] = code
        return JSONObject().put("sent", true)
    }

    private fun verifyEmailCode(body: JSONObject): JSONObject {
        val key = body.getString("email").trim().lowercase() + "|" + body.optString("purpose")
        val (code, until) = emailCodes[key] ?: throw Fail(400, "CODE_INVALID", "验证码无效")
        if (code != body.getString("code").trim() || until < System.currentTimeMillis()) throw Fail(400, "CODE_INVALID", "验证码无效或已过期")
        emailCodes.remove(key)
        val token = UUID.randomUUID().toString()
        verifiedEmails[token] = key to System.currentTimeMillis() + 600_000
        return JSONObject().put("verificationToken", token).put("expiresAt", verifiedEmails.getValue(token).second)
    }

    /** An e-mail username needs a fresh verification token for it; a phone number needs none. */
    private fun checkVerified(username: String, token: String, purpose: String) {
        if (!username.contains('@')) return
        val (key, until) = verifiedEmails[token] ?: throw Fail(403, "EMAIL_UNVERIFIED", "请先验证邮箱")
        if (key != "$username|$purpose" || until < System.currentTimeMillis()) throw Fail(403, "EMAIL_UNVERIFIED", "请先验证邮箱")
        verifiedEmails.remove(token)
    }

    private fun resetPassword(body: JSONObject): JSONObject {
        val email = body.getString("email").trim().lowercase()
        checkVerified(email, body.optString("verificationToken"), "reset_password")
        val user = users.values.firstOrNull { it.username == email } ?: throw Fail(404, "ACCOUNT_NOT_FOUND", "账号不存在")
        user.passwordHash = hash(user.id, password(body.getString("newPassword")))
        sessions.values.removeIf { it === user }
        return JSONObject().put("ok", true)
    }

    private fun username(body: JSONObject): String {
        val name = body.optString("username").ifBlank { body.optString("phone") }.trim().lowercase()
        if (!name.matches(PHONE) && !name.matches(EMAIL)) throw Fail(400, "USERNAME_INVALID", "请填写正确的邮箱或手机号")
        if (users.values.any { it.username == name && it.approvalStatus != "REJECTED" }) throw Fail(409, "ACCOUNT_EXISTS", "该账号已注册")
        return name
    }

    private fun password(value: String): String =
        value.takeIf { it.length in 8..128 } ?: throw Fail(400, "PASSWORD_INVALID", "密码需为 8 至 128 位")

    private fun displayName(body: JSONObject): String =
        body.optString("name").ifBlank { body.optString("nickname") }.trim().takeIf { it.length in 1..100 } ?: throw Fail(400, "NAME_INVALID", "请填写真实姓名")

    private fun newUser(username: String, body: JSONObject, tenant: Tenant, role: String, status: String): User {
        val id = "u-" + UUID.randomUUID()
        return User(id, username, hash(id, password(body.getString("password"))), displayName(body), tenant, role,
            body.optString("requestedRole", role), status, status == "APPROVED", System.currentTimeMillis())
            .also { users[id] = it }
    }

    private fun signedIn(user: User): JSONObject {
        val token = UUID.randomUUID().toString() + UUID.randomUUID().toString()
        sessions[token] = user
        return JSONObject().put("token", token).put("identity", identity(user)).put("enterpriseCode", user.tenant.id)
    }

    private fun login(body: JSONObject): JSONObject {
        val name = body.optString("username").ifBlank { body.optString("phone") }.trim().lowercase()
        val user = users.values.firstOrNull { it.username == name && it.passwordHash == hash(it.id, body.optString("password")) }
            ?: throw Fail(401, "LOGIN_FAILED", "账号或密码不正确")
        if (user.approvalStatus == "PENDING") throw Fail(403, "REGISTRATION_PENDING", "注册申请待管理员审核")
        if (user.approvalStatus != "APPROVED" || !user.active) throw Fail(403, "ACCOUNT_DISABLED", "账号已停用")
        return signedIn(user)
    }

    private fun createEnterprise(body: JSONObject): JSONObject {
        val company = body.optString("company").ifBlank { body.optString("enterpriseName") }.trim()
        if (company.length !in 1..100) throw Fail(400, "COMPANY_INVALID", "请填写企业名称")
        val username = username(body)
        checkVerified(username, body.optString("verificationToken"), "register")
        val tenant = Tenant("t-" + UUID.randomUUID().toString().take(8), company).also { tenants[it.id] = it }
        return signedIn(newUser(username, body, tenant, "SUPER_ADMIN", "APPROVED"))
    }

    private fun join(body: JSONObject): JSONObject {
        val code = body.optString("invite").ifBlank { body.optString("inviteCode") }.trim().uppercase()
        val tenant = tenants.values.firstOrNull { code in it.invitations } ?: throw Fail(404, "INVITE_INVALID", "邀请码无效或已使用")
        val username = username(body)
        checkVerified(username, body.optString("verificationToken"), "register")
        val role = tenant.invitations.remove(code)!!
        return signedIn(newUser(username, body, tenant, role, "APPROVED"))
    }

    private fun requestRegistration(body: JSONObject): JSONObject {
        val tenant = tenants[body.getString("enterpriseCode").trim()] ?: throw Fail(404, "TENANT_NOT_FOUND", "企业编码不存在")
        val username = username(body)
        if (body.optString("requestedRole") !in ROLES - "SUPER_ADMIN") throw Fail(400, "ROLE_INVALID", "请选择申请角色")
        checkVerified(username, body.optString("verificationToken"), "register")
        val user = newUser(username, body, tenant, "EMPLOYEE", "PENDING")
        return JSONObject().put("id", user.id).put("approvalStatus", user.approvalStatus)
    }

    private fun identity(user: User) = JSONObject().put("userId", user.id).put("name", user.name)
        .put("tenantId", user.tenant.id).put("company", user.tenant.company).put("role", user.role)

    private fun member(user: User) = JSONObject().put("id", user.id).put("phone", user.username).put("name", user.name)
        .put("role", user.role).put("requestedRole", user.requestedRole).put("approvalStatus", user.approvalStatus)
        .put("active", user.active).put("createdAt", user.createdAt)

    private fun memberOf(tenant: Tenant, id: String) =
        users[id]?.takeIf { it.tenant === tenant } ?: throw Fail(404, "MEMBER_NOT_FOUND", "成员不存在")

    private fun admin(user: User) {
        if (user.role != "SUPER_ADMIN" && user.role != "ADMIN") throw Fail(403, "FORBIDDEN", "需要企业管理员权限")
    }

    private fun superAdmin(user: User) {
        if (user.role != "SUPER_ADMIN") throw Fail(403, "FORBIDDEN", "需要企业超级管理员权限")
    }

    // ---- snapshot ----

    private fun pullManifest(user: User): JSONObject {
        val tenant = user.tenant
        if (tenant.frozenVersion != tenant.version) {
            tenant.frozen = tenant.tables.mapValues { (_, rows) -> rows.values.map { JSONObject(it.toString()) } }
            tenant.frozenVersion = tenant.version
        }
        val metadata = JSONObject().put("version", tenant.version).put("identity", identity(user))
            .put("policies", JSONObject().put("approvalSelfReview", tenant.policy))
            .put("enterpriseConfig", tenant.config).put("syncedAt", System.currentTimeMillis())
        val counts = JSONObject()
        tenant.frozen.forEach { (kind, rows) -> counts.put(kind, rows.size) }
        return JSONObject().put("version", tenant.version).put("pageSize", PAGE_SIZE).put("metadata", metadata).put("counts", counts)
    }

    private fun pullPage(tenant: Tenant, body: JSONObject): JSONObject {
        val kind = body.getString("kind")
        val version = body.getLong("version")
        if (version != tenant.frozenVersion) throw Fail(409, "SNAPSHOT_CHANGED", "企业数据已更新，请重新同步")
        val rows = tenant.frozen[kind] ?: throw Fail(400, "KIND_INVALID", "未知数据类型")
        val offset = body.getInt("offset")
        val limit = body.getInt("limit").coerceIn(1, PAGE_SIZE)
        if (offset !in 0..rows.size) throw Fail(400, "OFFSET_INVALID", "分页位置无效")
        val page = rows.subList(offset, minOf(rows.size, offset + limit))
        val next = offset + page.size
        return JSONObject().put("kind", kind).put("version", version).put("offset", offset).put("total", rows.size)
            .put("rows", JSONArray(page)).put("nextOffset", if (next < rows.size) next else JSONObject.NULL)
    }

    // ---- writes ----

    private fun command(user: User, body: JSONObject): JSONObject {
        val tenant = user.tenant
        val name = body.getString("command")
        val operationId = body.getString("operationId").ifBlank { throw Fail(400, "OPERATION_ID", "缺少操作编号") }
        tenant.receipts[operationId]?.let { receipt ->
            if (receipt.getString("command") == name) return receipt
            throw Fail(409, "OPERATION_CONFLICT", "操作编号已用于其他操作")
        }
        val payload = body.getJSONObject("payload")
        val (objectType, id) = write(user, name, payload, operationId)
        tenant.version++
        val now = System.currentTimeMillis()
        val audit = "a-" + UUID.randomUUID()
        tenant.tables.getValue("auditLogs")[audit] = JSONObject().put("id", audit).put("operationId", operationId)
            .put("objectType", objectType).put("objectId", id).put("action", name).put("summary", "${user.name} $name")
            .put("createdAt", now)
        val receipt = JSONObject().put("id", id).put("message", "操作成功").put("command", name)
            .put("operationId", operationId).put("version", tenant.version)
        tenant.receipts[operationId] = receipt
        return receipt
    }

    private fun write(user: User, name: String, p: JSONObject, operationId: String): Pair<String, String> {
        val tenant = user.tenant
        val expenses = tenant.tables.getValue("expenses")
        val invoices = tenant.tables.getValue("invoices")
        val claims = tenant.tables.getValue("claims")
        val items = tenant.tables.getValue("claimItems")
        val applications = tenant.tables.getValue("applications")
        val rules = tenant.tables.getValue("rules")
        val now = System.currentTimeMillis()
        return when (name) {
            "createExpense" -> "EXPENSE" to insertExpense(user, p)
            "updateExpense" -> {
                val row = current(expenses, p, "version")
                if (row.getString("status") != "AVAILABLE") throw Fail(409, "NOT_EDITABLE", "费用已关联报销，不能修改")
                checkExpense(p)
                copy(p, row, "category", "merchant", "amountCents", "occurredAt", "note", "fieldsJson", "currency")
                "EXPENSE" to bump(row).getString("id")
            }
            "createExpenseFromInvoices" -> {
                val pool = poolInvoices(invoices, p.getJSONArray("invoices"))
                val id = insertExpense(user, p.getJSONObject("expense"))
                pool.forEach { bump(it.put("expenseId", id)) }
                "EXPENSE" to id
            }
            "linkInvoices" -> {
                val expense = expenses[p.getString("expenseId")] ?: throw Fail(404, "NOT_FOUND", "费用不存在")
                if (expense.getString("status") != "AVAILABLE") throw Fail(409, "NOT_EDITABLE", "费用已关联报销，不能修改")
                poolInvoices(invoices, p.getJSONArray("invoices")).forEach { bump(it.put("expenseId", expense.getString("id"))) }
                "EXPENSE" to expense.getString("id")
            }
            "unlinkInvoice", "removeInvoice" -> {
                val row = current(invoices, p, "version")
                val expense = expenses[row.optString("expenseId")]
                if (expense != null && expense.optString("invoiceNumber") == row.optString("number")) bump(expense.put("invoiceNumber", ""))
                if (name == "removeInvoice") invoices.remove(row.getString("id"))
                else if (expense == null) throw Fail(409, "INVOICE_UNLINKED", "发票已经在未使用票池中")
                else bump(row.put("expenseId", JSONObject.NULL))
                "INVOICE" to row.getString("id")
            }
            "saveInvoice" -> {
                val number = p.optString("number").trim().uppercase()
                val id = p.getString("id")
                if (number.isEmpty() || p.optLong("amountCents") <= 0) throw Fail(422, "INVOICE_INVALID", "发票号码和金额必填")
                if (invoices.values.any { it.getString("id") != id && it.optString("number") == number }) throw Fail(409, "INVOICE_DUPLICATE", "发票重复")
                val row = invoices[id]?.also { check(it, p.optLong("version")) }
                    ?: JSONObject().put("id", id).put("ownerId", user.id).put("createdAt", now).put("version", 0).put("expenseId", JSONObject.NULL)
                p.keys().forEach { if (it !in setOf("id", "version", "ownerId", "createdAt", "expenseId")) row.put(it, p.get(it)) }
                invoices[id] = bump(row.put("number", number))
                "INVOICE" to id
            }
            "addAttachment" -> {
                val expense = expenses[p.getString("expenseId")] ?: throw Fail(404, "NOT_FOUND", "费用不存在")
                val attachments = tenant.tables.getValue("attachments")
                val sha = p.getString("sha256")
                if (attachments.values.any { it.getString("expenseId") == expense.getString("id") && it.getString("sha256") == sha }) throw Fail(409, "ATTACHMENT_DUPLICATE", "附件已存在")
                val id = p.optString("id").ifBlank { "att-" + UUID.randomUUID() }
                attachments[id] = JSONObject().put("id", id).put("expenseId", expense.getString("id")).put("name", p.getString("name"))
                    .put("uri", p.optString("uri").ifBlank { p.optString("fileId") }).put("mimeType", p.optString("mimeType", p.optString("mime")))
                    .put("sizeBytes", p.optLong("sizeBytes")).put("sha256", sha)
                "ATTACHMENT" to id
            }
            "createClaim", "updateClaim" -> {
                val ids = p.getJSONArray("expenseIds").let { a -> (0 until a.length()).map(a::getString).distinct() }
                if (ids.isEmpty()) throw Fail(422, "CLAIM_EMPTY", "请选择费用")
                val existing = if (name == "updateClaim") current(claims, p, "version").also { owner(user, it); editable(it) } else null
                val claimId = existing?.getString("id") ?: ("c-" + UUID.randomUUID())
                p.optString("applicationId").takeIf { it.isNotBlank() && p.opt("applicationId") != JSONObject.NULL }?.let {
                    if (applications[it]?.optString("status") != "APPROVED") throw Fail(409, "APPLICATION_STATUS", "关联申请未审批通过")
                }
                val chosen = ids.map { expenses[it] ?: throw Fail(404, "NOT_FOUND", "费用不存在") }
                if (chosen.any { it.getString("status") != "AVAILABLE" && items["$claimId:${it.getString("id")}"] == null }) throw Fail(409, "EXPENSE_STATUS", "费用已关联其他报销")
                val claim = existing ?: JSONObject().put("id", claimId).put("number", "BX-$now-${1000 + random.nextInt(9000)}")
                    .put("status", "DRAFT").put("submittedAt", JSONObject.NULL).put("version", 0).put("createdAt", now)
                    .put("ownerId", user.id).put("paymentReference", "").put("paidAt", JSONObject.NULL).also { claims[claimId] = it }
                items.keys.filter { it.startsWith("$claimId:") && it.substringAfter(':') !in ids }.forEach { key ->
                    expenses[items.remove(key)!!.getString("expenseId")]?.let { bump(it.put("status", "AVAILABLE")) }
                }
                chosen.forEach { expense ->
                    items.getOrPut("$claimId:${expense.getString("id")}") {
                        bump(expense.put("status", "CLAIMED"))
                        JSONObject().put("claimId", claimId).put("expenseId", expense.getString("id"))
                            .put("requestedAmountCents", expense.getLong("amountCents")).put("differenceReason", "").put("version", 1)
                    }
                }
                copy(p, claim, "title", "applicationId", "purpose", "payee", "fieldsJson")
                "CLAIM" to bump(total(claim, items)).getString("id")
            }
            "updateClaimItem" -> {
                val claim = claims[p.getString("claimId")] ?: throw Fail(404, "NOT_FOUND", "报销单不存在")
                check(claim, p.getLong("claimVersion")); owner(user, claim); editable(claim)
                val item = items["${claim.getString("id")}:${p.getString("expenseId")}"] ?: throw Fail(404, "NOT_FOUND", "报销明细不存在")
                check(item, p.getLong("itemVersion"))
                val amount = p.getLong("requestedAmountCents")
                val full = expenses.getValue(item.getString("expenseId")).getLong("amountCents")
                if (amount !in 1..full) throw Fail(422, "claim.item.amount", "报销金额需在 0.01 元至费用金额之间")
                if (amount < full && p.optString("differenceReason").isBlank()) throw Fail(422, "claim.item.reason", "部分报销需填写原因")
                bump(item.put("requestedAmountCents", amount).put("differenceReason", p.optString("differenceReason")))
                "CLAIM" to bump(total(claim, items)).getString("id")
            }
            "saveApplication" -> {
                val id = p.getString("id")
                val row = applications[id]?.also { check(it, p.optLong("version")); owner(user, it); editable(it) }
                    ?: JSONObject().put("id", id).put("number", "SQ-$now-${1000 + random.nextInt(9000)}").put("status", "DRAFT")
                        .put("applicant", user.name).put("ownerId", user.id).put("createdAt", now).put("version", 0)
                if (p.optLong("totalCents") <= 0) throw Fail(422, "application.total", "申请金额需大于 0")
                copy(p, row, "title", "reason", "department", "detailsJson", "tripsJson", "totalCents", "fieldsJson")
                applications[id] = bump(row)
                "APPLICATION" to id
            }
            "transitionApplication", "transitionClaim" -> {
                val isClaim = name == "transitionClaim"
                val row = current(if (isClaim) claims else applications, p, "version")
                val target = p.getString("target")
                val from = row.getString("status")
                val allowed = (if (isClaim) CLAIM_FLOW else APPLICATION_FLOW)[from].orEmpty()
                if (target !in allowed) throw Fail(409, "STATUS_INVALID", "当前状态不能办理此操作")
                val comment = p.optString("comment")
                if (target in setOf("REJECTED", "RETURNED") && comment.isBlank()) throw Fail(422, "COMMENT_REQUIRED", "请填写意见")
                val review = target in setOf("APPROVED", "REJECTED", "RETURNED", "PAID") || (from == "SUBMITTED" && target == "DRAFT" && row.optString("ownerId") != user.id)
                if (review) reviewer(user, row, if (isClaim) "CLAIM" else "APPLICATION", target) else owner(user, row)
                if (target == "PAID") {
                    val reference = p.optString("paymentReference").trim()
                    if (reference.isEmpty()) throw Fail(422, "PAYMENT_REFERENCE", "请填写付款流水号")
                    row.put("paymentReference", reference).put("paidAt", now)
                }
                if (target == "SUBMITTED") row.put("submittedAt", now)
                if (isClaim && target in setOf("REJECTED", "CANCELLED")) {
                    items.values.filter { it.getString("claimId") == row.getString("id") }
                        .forEach { expenses[it.getString("expenseId")]?.let { e -> bump(e.put("status", "AVAILABLE")) } }
                }
                bump(row.put("status", target))
                approval(tenant, user, row.getString("id"), target, comment, operationId)
                (if (isClaim) "CLAIM" else "APPLICATION") to row.getString("id")
            }
            "reversePayment" -> {
                if (!p.optBoolean("confirmed")) throw Fail(422, "CONFIRM_REQUIRED", "请确认付款冲正")
                val row = current(claims, p, "version")
                if (row.getString("status") != "PAID") throw Fail(409, "STATUS_INVALID", "只有已付款的报销单可以冲正")
                val reason = p.optString("reason").trim()
                if (reason.length !in 1..1000) throw Fail(422, "REASON_REQUIRED", "请填写冲正原因")
                reviewer(user, row, "CLAIM", "PAID")
                bump(row.put("status", "APPROVED").put("paymentReference", "").put("paidAt", JSONObject.NULL))
                approval(tenant, user, row.getString("id"), "PAYMENT_REVERSED",
                    JSONObject().put("reason", reason).put("reversalReference", p.optString("reversalReference")).toString(), operationId)
                "CLAIM" to row.getString("id")
            }
            "saveRules" -> {
                admin(user)
                val list = p.getJSONArray("rules")
                if (list.length() == 0) throw Fail(422, "RULES_EMPTY", "没有可保存的规则")
                val saved = (0 until list.length()).map { i ->
                    val rule = JSONObject(list.getJSONObject(i).toString())
                    if (rule.optString("name").isBlank() || rule.optString("field").isBlank()) throw Fail(422, "rule.invalid", "规则定义不完整")
                    val id = rule.optString("id").takeIf { it.isNotBlank() && it !in rules } ?: ("r-" + UUID.randomUUID())
                    rule.put("id", id).put("enabled", true).put("version", 1).put("createdAt", now).also { rules[id] = it }
                }
                "RULE" to saved.first().getString("id")
            }
            "updateRule", "toggleRule", "deleteRule" -> {
                admin(user)
                val row = current(rules, p, "version")
                when (name) {
                    "deleteRule" -> rules.remove(row.getString("id"))
                    "toggleRule" -> bump(row.put("enabled", !row.optBoolean("enabled", true)))
                    else -> { copy(p, row, "name", "scope", "field", "operator", "value", "category", "severity", "sourceText", "source"); bump(row) }
                }
                "RULE" to row.getString("id")
            }
            "setApprovalSelfReviewPolicy" -> {
                superAdmin(user)
                if (p.optLong("version") != tenant.policy.getLong("version")) throw Fail(409, "VERSION_CONFLICT", "策略已变化，请刷新")
                val mode = p.getString("mode").takeIf { it in setOf("DENY", "ALLOW_FOR_ROLES") } ?: throw Fail(422, "POLICY_INVALID", "策略无效")
                tenant.policy = JSONObject().put("mode", mode).put("roles", p.optJSONArray("roles") ?: JSONArray())
                    .put("documentTypes", p.optJSONArray("documentTypes") ?: JSONArray())
                    .put("version", tenant.policy.getLong("version") + 1).put("updatedAt", now)
                "POLICY" to "approvalSelfReview"
            }
            "applyEnterpriseConfig" -> {
                admin(user)
                if (!p.optBoolean("confirmed")) throw Fail(422, "CONFIRM_REQUIRED", "请确认方案")
                if (p.getLong("version") != tenant.config.getLong("version")) throw Fail(409, "VERSION_CONFLICT", "企业配置已变化，请重新生成方案")
                val next = JSONObject(tenant.config.toString())
                val operations = p.getJSONArray("operations")
                for (i in 0 until operations.length()) {
                    val op = operations.getJSONObject(i)
                    when (val section = op.getString("section")) {
                        "expenseTypes" -> next.put(section, op.getJSONArray("value"))
                        "forms", "workflows" -> next.getJSONObject(section).put(op.getString("key"), op.getJSONArray("value"))
                        else -> throw Fail(422, "CONFIG_INVALID", "不支持的配置项：$section")
                    }
                }
                tenant.config = next.put("version", tenant.config.getLong("version") + 1)
                "CONFIG" to "enterpriseConfig"
            }
            else -> throw Fail(400, "UNKNOWN_COMMAND", "不支持的操作：$name")
        }
    }

    private fun insertExpense(user: User, p: JSONObject): String {
        val expenses = user.tenant.tables.getValue("expenses")
        val id = p.optString("id").ifBlank { "e-" + UUID.randomUUID() }
        if (id in expenses) throw Fail(409, "EXPENSE_EXISTS", "费用已存在")
        checkExpense(p)
        val row = JSONObject(p.toString()).put("id", id).put("status", "AVAILABLE").put("version", 1)
            .put("ownerId", user.id).put("createdAt", System.currentTimeMillis())
        expenses[id] = row
        return id
    }

    private fun checkExpense(p: JSONObject) {
        if (p.optLong("amountCents") <= 0) throw Fail(422, "amount.invalid", "金额需大于 0")
        if (p.optString("category").isBlank()) throw Fail(422, "category.required", "请选择费用类型")
    }

    private fun poolInvoices(invoices: Map<String, JSONObject>, list: JSONArray): List<JSONObject> =
        (0 until list.length()).map { i ->
            val sent = list.getJSONObject(i)
            val row = invoices[sent.getString("id")] ?: throw Fail(404, "NOT_FOUND", "发票不存在")
            if (!row.isNull("expenseId") && row.optString("expenseId").isNotBlank()) throw Fail(409, "INVOICE_LINKED", "发票已关联其他费用")
            if (sent.has("version")) check(row, sent.getLong("version"))
            row
        }

    private fun current(table: Map<String, JSONObject>, p: JSONObject, versionKey: String): JSONObject {
        val row = table[p.getString("id")] ?: throw Fail(404, "NOT_FOUND", "记录不存在或已删除")
        check(row, p.optLong(versionKey, -1))
        return row
    }

    private fun check(row: JSONObject, version: Long) {
        if (row.optLong("version", 1) != version) throw Fail(409, "version.conflict", "记录已被修改，请同步后重试")
    }

    private fun bump(row: JSONObject) = row.put("version", row.optLong("version", 1) + 1).put("updatedAt", System.currentTimeMillis())

    private fun copy(from: JSONObject, to: JSONObject, vararg keys: String) = keys.forEach { if (from.has(it)) to.put(it, from.get(it)) }

    private fun owner(user: User, row: JSONObject) {
        if (row.optString("ownerId") != user.id) throw Fail(403, "FORBIDDEN", "只能办理本人的单据")
    }

    private fun editable(row: JSONObject) {
        if (row.getString("status") !in setOf("DRAFT", "RETURNED")) throw Fail(409, "NOT_EDITABLE", "单据已提交，不能修改")
    }

    /** Reviewing needs the role for [target]; one's own document only when the self-review policy allows it. */
    private fun reviewer(user: User, row: JSONObject, documentType: String, target: String) {
        val roles = if (target == "PAID") setOf("FINANCE", "ADMIN", "SUPER_ADMIN") else setOf("APPROVER", "ADMIN", "SUPER_ADMIN")
        if (user.role !in roles) throw Fail(403, "FORBIDDEN", "当前角色不能办理此操作")
        if (row.optString("ownerId") == user.id) {
            val policy = user.tenant.policy
            val allowed = policy.getString("mode") == "ALLOW_FOR_ROLES" &&
                user.role in names(policy.getJSONArray("roles")) && documentType in names(policy.getJSONArray("documentTypes"))
            if (!allowed) throw Fail(403, "SELF_REVIEW_DENIED", "企业策略不允许审批本人单据")
        }
    }

    private fun names(array: JSONArray) = (0 until array.length()).map(array::getString).toSet()

    private fun total(claim: JSONObject, items: Map<String, JSONObject>) = claim.put("totalCents",
        items.values.filter { it.getString("claimId") == claim.getString("id") }.sumOf { it.getLong("requestedAmountCents") })

    private fun approval(tenant: Tenant, user: User, documentId: String, action: String, comment: String, operationId: String) {
        val id = "ap-$operationId"
        tenant.tables.getValue("approvals")[id] = JSONObject().put("id", id).put("claimId", documentId).put("action", action)
            .put("comment", comment).put("actorRole", user.role).put("actorId", user.id).put("createdAt", System.currentTimeMillis())
    }

    private fun preflight(tenant: Tenant, id: String): List<JSONObject> {
        val claim = tenant.tables.getValue("claims")[id] ?: throw Fail(404, "NOT_FOUND", "报销单不存在")
        val items = tenant.tables.getValue("claimItems").values.filter { it.getString("claimId") == id }
        val issues = ArrayList<JSONObject>()
        fun issue(code: String, message: String) = issues.add(JSONObject().put("code", code).put("message", message).put("blocking", true))
        if (items.isEmpty()) issue("claim.items", "报销单没有费用明细")
        if (claim.optString("title").isBlank() || claim.optString("payee").isBlank()) issue("claim.required", "请填写标题和收款人")
        if (claim.optLong("totalCents") != items.sumOf { it.getLong("requestedAmountCents") }) issue("claim.total", "报销合计与明细不符")
        val applicationId = claim.optString("applicationId")
        if (applicationId.isNotBlank() && claim.opt("applicationId") != JSONObject.NULL &&
            tenant.tables.getValue("applications")[applicationId]?.optString("status") != "APPROVED") issue("application.status", "关联申请未审批通过")
        return issues
    }

    private fun verifyInvoice(body: JSONObject): JSONObject {
        val complete = body.optString("number").isNotBlank() && body.optString("typeCode").isNotBlank() &&
            body.optLong("amountCents") > 0 && body.optString("date").isNotBlank()
        if (!complete) return JSONObject().put("code", "SRV10006").put("message", "发票要素不全")
        return JSONObject().put("code", "000000").put("data", JSONObject().put("verified_result_code", "0001")
            .put("verified_result_desc", "查验一致").put("request_code", "vr-" + UUID.randomUUID()))
    }

    /**
     * Reads the invoice QR code on the page image (`01,<type code>,<invoice code>,<number>,<amount>,<yyyyMMdd>,<check code>,…`)
     * and answers in the recognition service's {code, data} form with HTTP 200, as the app reads it; no readable code gives SRV10006.
     */
    private fun recognize(body: JSONObject): JSONObject {
        val text = runCatching {
            val image = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(body.getString("image_data"))))
            val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))),
                mapOf(DecodeHintType.TRY_HARDER to true)).text
        }.getOrNull()
        val fields = text?.split(',')?.map { it.trim() }?.takeIf { it.size >= 6 && it[3].isNotEmpty() }
            ?: return JSONObject().put("code", "SRV10006").put("message", "图片中没有可读的发票二维码")
        val details = JSONObject().put("invoice_code", fields[2]).put("invoice_number", fields[3]).put("total_amount", fields[4])
            .put("invoice_date", fields[5]).put("check_code", fields.getOrElse(6) { "" })
        val invoice = JSONObject().put("type_code", fields[1]).put("type_desc", INVOICE_TYPES[fields[1]] ?: "发票").put("details", details)
        return JSONObject().put("code", "000000").put("data", JSONObject().put("invoices", JSONArray().put(invoice))
            .put("request_code", "rc-" + UUID.randomUUID()))
    }

    private fun beginUpload(tenant: Tenant, body: JSONObject): JSONObject {
        val sha = body.getString("sha256")
        val size = body.getLong("sizeBytes")
        if (size !in 1..MAX_FILE || !sha.matches(Regex("[a-f0-9]{64}"))) throw Fail(422, "FILE_INVALID", "文件无效")
        if (EXTENSIONS[body.getString("mime")] == null) throw Fail(415, "FILE_TYPE", "不支持的文件类型")
        if ("cloud://$sha" in tenant.files) return JSONObject().put("complete", true).put("fileId", "cloud://$sha")
        val entry = tenant.uploads.entries.firstOrNull { it.value.sha256 == sha && it.value.size == size }
        val uploadId = entry?.key ?: UUID.randomUUID().toString()
        val upload = entry?.value ?: Upload(body.optString("name"), body.getString("mime"), size, sha, UPLOAD_CHUNK).also { tenant.uploads[uploadId] = it }
        return JSONObject().put("uploadId", uploadId).put("chunkSize", upload.chunkSize).put("sizeBytes", size)
            .put("sha256", sha).put("received", JSONArray(upload.chunks.keys.sorted()))
    }

    private fun file(tenant: Tenant, id: String) = tenant.files[id] ?: throw Fail(404, "FILE_NOT_FOUND", "文件不存在")

    /** Hands the conversation on to the chat API the enterprise configured; returns the reply text. */
    private fun chat(ai: JSONObject, key: String?, messages: JSONArray, structured: Boolean): String {
        val base = ai.optString("baseUrl").trim().trimEnd('/')
        if (base.isEmpty() || key.isNullOrBlank()) throw Fail(503, "AI_UNAVAILABLE", "企业 AI 服务未配置")
        val request = JSONObject().put("model", ai.optString("model")).put("messages", messages)
        if (structured) request.put("response_format", JSONObject().put("type", "json_object"))
        val connection = (URL("$base/chat/completions").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 10_000
            readTimeout = 60_000
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Authorization", "Bearer $key")
        }
        try {
            connection.outputStream.use { it.write(request.toString().toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            if (status !in 200..299) throw Fail(502, "AI_UNAVAILABLE", "企业 AI 服务调用失败（HTTP $status）")
            val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            return JSONObject(text).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
        } catch (e: java.io.IOException) {
            throw Fail(502, "AI_UNAVAILABLE", "企业 AI 服务连接失败")
        } finally {
            connection.disconnect()
        }
    }

    private fun aiStatus(tenant: Tenant): JSONObject {
        val ai = tenant.ai
        val available = ai.getBoolean("enabled") && ai.getLong("verifiedAt") > 0 && tenant.aiKey != null
        return JSONObject().put("mode", "enterprise").put("available", available)
            .put("reason", if (available) "" else "企业 AI 服务未启用").put("baseUrl", ai.getString("baseUrl"))
            .put("model", ai.getString("model")).put("configVersion", ai.getInt("configVersion")).put("verifiedAt", ai.getLong("verifiedAt"))
    }

    private fun hash(salt: String, password: String) = sha256("$salt:$password".toByteArray(Charsets.UTF_8))

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private companion object {
        val KINDS = listOf("expenses", "claims", "claimItems", "applications", "invoices", "attachments", "rules", "approvals", "auditLogs")
        val ROLES = setOf("EMPLOYEE", "APPROVER", "FINANCE", "ADMIN", "SUPER_ADMIN")
        val PHONE = Regex("^1[3-9]\\d{9}$")
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val EXTENSIONS = mapOf("application/pdf" to "pdf", "image/jpeg" to "jpg", "image/png" to "png", "image/webp" to "webp")
        val CLAIM_FLOW = mapOf(
            "DRAFT" to setOf("SUBMITTED", "CANCELLED"), "RETURNED" to setOf("SUBMITTED", "CANCELLED"),
            "SUBMITTED" to setOf("APPROVED", "REJECTED", "RETURNED", "DRAFT"), "APPROVED" to setOf("PAID"),
        )
        val APPLICATION_FLOW = CLAIM_FLOW - "APPROVED"
        val INVOICE_TYPES = mapOf(
            "01" to "增值税专用发票", "04" to "增值税普通发票", "08" to "增值税电子专用发票", "10" to "增值税电子普通发票",
            "31" to "数电发票（增值税专用发票）", "32" to "数电发票（普通发票）",
        )
        const val PAGE_SIZE = 100
        const val UPLOAD_CHUNK = 262_144
        const val DOWNLOAD_CHUNK = 1_048_576
        const val MAX_FILE = 67_108_864L
    }
}
