/*
 * Supplies the starting value for one invoice form field, chosen by kind, as the result of
 * s0.d_2.K applied to a string and s0.O_2.O. The string comes from the JSON object when its key is
 * present, and otherwise from a fallback taken from the optional InvoiceEntity. The keys by kind
 * are: 0 date, 1 seller, 2 buyer, 3 buyerTax, 4 check, 5 fieldsJson, 6 number, 7 code, 8 type, 9
 * typeCode, 10 amount, and any other kind tax. The entity therefore fills only those fields the
 * JSON lacks.
 */
package app.expense.ui;

import java.math.BigDecimal;

import app.claim.InvoiceEntity;
import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

public final class JsonFieldReader implements Function0 {
  public final JSONObject json;
  public final InvoiceEntity invoice;
  public final int kind;

  public JsonFieldReader(JSONObject json, InvoiceEntity invoice, int kind) {
    this.kind = kind;
    this.json = json;
    this.invoice = invoice;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        {
          InvoiceEntity entity = invoice;
          String date;
          if (entity != null) {
            date = entity.date;
          } else {
            date = null;
          }
          // A null entity and a null field give the same empty-string fallback; the later
          // text-field kinds repeat this pattern.
          String s = date == null ? "" : date;
          return s0.d_2.K(json.optString("date", s), s0.O_2.O);
        }
      case 1:
        {
          InvoiceEntity entity = invoice;
          String seller;
          if (entity != null) {
            seller = entity.seller;
          } else {
            seller = null;
          }
          String s = seller == null ? "" : seller;
          return s0.d_2.K(json.optString("seller", s), s0.O_2.O);
        }
      case 2:
        {
          InvoiceEntity entity = invoice;
          String buyer;
          if (entity != null) {
            buyer = entity.buyer;
          } else {
            buyer = null;
          }
          String s = buyer == null ? "" : buyer;
          return s0.d_2.K(json.optString("buyer", s), s0.O_2.O);
        }
      case 3:
        {
          InvoiceEntity entity = invoice;
          String buyerTaxNo;
          if (entity != null) {
            buyerTaxNo = entity.buyerTaxNo;
          } else {
            buyerTaxNo = null;
          }
          String s = buyerTaxNo == null ? "" : buyerTaxNo;
          return s0.d_2.K(json.optString("buyerTax", s), s0.O_2.O);
        }
      case 4:
        {
          InvoiceEntity entity = invoice;
          String checkCode;
          if (entity != null) {
            checkCode = entity.checkCode;
          } else {
            checkCode = null;
          }
          String s = checkCode == null ? "" : checkCode;
          return s0.d_2.K(json.optString("check", s), s0.O_2.O);
        }
      case 5:
        {
          InvoiceEntity entity = invoice;
          String fieldsJson;
          // The fallback here is "{}", so an absent field still yields an empty JSON object text
          // rather than an empty string.
          if (entity == null || (fieldsJson = entity.fieldsJson) == null) {
            fieldsJson = "{}";
          }
          return s0.d_2.K(json.optString("fieldsJson", fieldsJson), s0.O_2.O);
        }
      case 6:
        {
          InvoiceEntity entity = invoice;
          String number;
          if (entity != null) {
            number = entity.number;
          } else {
            number = null;
          }
          String s = number == null ? "" : number;
          return s0.d_2.K(json.optString("number", s), s0.O_2.O);
        }
      case 7:
        {
          InvoiceEntity entity = invoice;
          String invoiceCode;
          if (entity != null) {
            invoiceCode = entity.invoiceCode;
          } else {
            invoiceCode = null;
          }
          String s = invoiceCode == null ? "" : invoiceCode;
          return s0.d_2.K(json.optString("code", s), s0.O_2.O);
        }
      case 8:
        {
          InvoiceEntity entity = invoice;
          String type;
          // A missing entity or type falls back to "UNSPECIFIED" instead of an empty string.
          if (entity == null || (type = entity.type) == null) {
            type = "UNSPECIFIED";
          }
          return s0.d_2.K(json.optString("type", type), s0.O_2.O);
        }
      case 9:
        {
          InvoiceEntity entity = invoice;
          String typeCode;
          if (entity != null) {
            typeCode = entity.typeCode;
          } else {
            typeCode = null;
          }
          String s = typeCode == null ? "" : typeCode;
          return s0.d_2.K(json.optString("typeCode", s), s0.O_2.O);
        }
      case 10:
        {
          InvoiceEntity entity = invoice;
          String s = null;
          if (entity != null) {
            // A non-positive amount is treated like a missing entity, so 0 or a negative value
            // gives an empty fallback rather than "0.00".
            if (entity.amountCents <= 0L) {
              entity = null;
            }
            if (entity != null) {
              // The cents are read at scale 2, so 12345 prints as "123.45" and 5 prints as "0.05";
              // toPlainString avoids exponent notation.
              s = BigDecimal.valueOf(entity.amountCents, 2).toPlainString();
            }
          }
          String s1 = s == null ? "" : s;
          return s0.d_2.K(json.optString("amount", s1), s0.O_2.O);
        }
      default:
        {
          InvoiceEntity entity = invoice;
          String s;
          // Tax has no positivity check: with an entity present, taxCents 0 gives "0.00" and 250
          // gives "2.50", and only a null entity gives "0".
          if (entity == null || (s = BigDecimal.valueOf(entity.taxCents, 2).toPlainString()) == null) {
            s = "0";
          }
          return s0.d_2.K(json.optString("tax", s), s0.O_2.O);
        }
    }
  }
}
