/*
 * Decrypts the snapshot cached for one cloud identity and returns it only if every size, version,
 * tag, age, expiry and identity check passes. The whole read holds the billingStore lock. Any
 * exception deletes the cache file and returns null, so a rejected file is not read again.
 */
package app.assistant

import app.ai.CachedEnterpriseSnapshot
import app.secure.SecureStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import org.json.JSONObject

internal class SnapshotCacheReader(private val service:WorkspaceViewModel,private val cacheKey:CloudIdentity){
    private companion object{
        const val VERSION:Byte=1
        const val NONCE_BYTES=12
        const val GCM_TAG_BITS=128
        const val MAX_ENVELOPE_BYTES=32*1024*1024+64
        const val MAX_CACHE_AGE_MS=12L*60*60*1000
    }
    fun read():CachedEnterpriseSnapshot?{
        val now=System.currentTimeMillis()
        return synchronized(service.billingStore){
            val file=service.billingStore.snapshotFile(cacheKey)
            try{
                // 格式：版本(1 字节) + nonce(12 字节) + 密文及 GCM 标签
                val envelope=file.openRead().use{
                    // The smallest accepted size is 1 version byte + 12 nonce + 16 tag + 1 = 30
                    // bytes, so an empty ciphertext is rejected. The cap is 32 MiB plus 64 bytes.
                    require(it.channel.size() in (1+NONCE_BYTES+GCM_TAG_BITS/8+1).toLong()..MAX_ENVELOPE_BYTES.toLong())
                    it.readBytes()
                }
                require(envelope[0]==VERSION)
                val cipher=Cipher.getInstance("AES/GCM/NoPadding").apply{
                    init(Cipher.DECRYPT_MODE,service.billingStore.getOrCreateKeystoreKey(),GCMParameterSpec(GCM_TAG_BITS,envelope.copyOfRange(1,1+NONCE_BYTES)))
                    // The cache-key string is bound as associated data, so an envelope written
                    // under another key fails tag verification in doFinal.
                    updateAAD(SecureStore.cacheKey(cacheKey).toByteArray(Charsets.UTF_8))
                }
                val plain=cipher.doFinal(envelope.copyOfRange(1+NONCE_BYTES,envelope.size))
                val json=JSONObject(String(plain,Charsets.UTF_8))
                val savedAt=json.getLong("savedAt")
                // A savedAt in the future or older than 12 hours (43,200,000 ms) is rejected.
                require(savedAt<=now&&now-savedAt<=MAX_CACHE_AGE_MS)
                // 快照过期由 JSON 内 lifecycle.expiresAt 判断，不受 AtomicFile 修改时间影响。
                val snapshot=json.getJSONObject("snapshot")
                snapshot.optJSONObject("lifecycle")?.optLong("expiresAt",0)?.takeIf{it!=0L}?.let{expiry->
                    require(expiry>now)
                }
                val identity=snapshot.getJSONObject("identity")
                // Rejects a snapshot whose embedded user or tenant differs from the requested
                // identity.
                require(identity.getString("userId")==cacheKey.userId&&identity.getString("tenantId")==cacheKey.tenantId)
                CachedEnterpriseSnapshot(snapshot,savedAt)
            }catch(e:Exception){
                file.delete()
                null
            }
        }
    }
}
