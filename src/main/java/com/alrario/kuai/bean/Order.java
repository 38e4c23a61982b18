package com.alrario.kuai.bean;

/**
 * 新闻列表项（沿用订单字段名）：status=id, payMethod=source, address=source_url, payTime=author, shipTime=label, orderNo=content_type, remark=title, count=show_type, updatedAt=read_count, expireAt=comment_count, receiver=url, phone=desc, addressLine=tag, zipCode=cover, invoice=publish_time, itemCount=广告id
 */
public class Order {

    private int status;
    private String payMethod;
    private String address;
    private String payTime;
    private String shipTime;
    private String orderNo;
    private String remark;
    private int count;
    private long updatedAt;
    private long expireAt;
    private String receiver;
    private String phone;
    private String addressLine;
    private String zipCode;
    private String invoice;
    private int itemCount;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
