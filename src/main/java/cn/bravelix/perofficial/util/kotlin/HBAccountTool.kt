/*
 * Holds constant settings for an account channel: an app id, a page URL, and public and private
 * key strings.
 */
package cn.bravelix.perofficial.util.kotlin

object HBAccountTool {
    const val appId = "YOUR_APP_ID"       // APP_ID
    const val url = "https://m.dev.hbec.com/trade/deposit/channel/index.htm"
    const val publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD7tBBIl11P3tBuF4Q25ofT/MbU1UFsEabmcD4tfkdSibepN2f4wPXFZYO7Y4/n61e8lOjT/t+cxPnzHKYzmATuLpIDK69LxUXiinfYL8VxJJ0t2Z91UTcAwxrxDKJONHO2o1RPkx/wLgcbk0CfoXbVLl+iRYKmvnPEWLgvFhwkEwIDAQAB"     // 公钥
    const val privateKey = "YOUR_PRIVATE_KEY"        // 私钥
}
