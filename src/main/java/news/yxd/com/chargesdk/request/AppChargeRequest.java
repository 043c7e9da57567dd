/*
 * Holds an order id and token, and packs them behind a fixed header into a 67-byte request frame.
 */
package news.yxd.com.chargesdk.request;

public class AppChargeRequest {

    //magic:sign=QD,marker=F1.
    private final byte[] sign = new byte[]{0x51,0x44};
    private final byte marker = (byte)0xf1;
    private String orderId;
    private String token;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public byte[] writeToStream(){
        // Layout: bytes 0-1 sign, byte 2 marker, bytes 3-34 order id, bytes 35-66 token; unfilled
        // bytes stay zero, so each field must encode to at most 32 bytes.
        byte[] requestByte = new byte[67];
        System.arraycopy(this.sign, 0, requestByte, 0, this.sign.length);
        requestByte[2] = this.marker;
        System.arraycopy(this.orderId.getBytes(), 0, requestByte, 3, this.orderId.getBytes().length);
        System.arraycopy(this.token.getBytes(), 0, requestByte, 35, this.token.getBytes().length);
        return requestByte;
    }
}
