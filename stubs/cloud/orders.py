# Cloud stand-in area (loaded by cloud_stand_in.py): each account's orders of the store's wares (store.py), their
# payment and after-sale applications; kept in memory.
#   POST .../market/api/v3/order/queryWareDetailPrice        the price of a ware detail: money, or points and money
#   POST .../market/api/v2|v3/order/createByWare             a new unpaid order (refused for a ware already unlocked)
#   POST .../market/api/v3/order/getPayInfo                  payment: points-only (pay type -1) takes the points (refused
#                                                            with too few), marks the order paid and unlocks the ware;
#                                                            there is no payment provider here (WeChat, Alipay), so a
#                                                            payment in money is refused and the order stays unpaid
#   POST .../market/api/v3/order/remake                      the unpaid order under a new order id
#   POST .../market/api/v2/order/getByUserself               a page of the account's orders (wareStatus 0: all)
#   GET  .../market/api/v2/order/getByOrderId?orderId=       one order
#   POST .../market/api/v3/orderAfterSale/saveOrderAfterSales   an after-sale application on a paid ware that ships
#                                                            (open for after-sales once paid): status 0, as sent, with
#                                                            its time (and its status's) and its order's ware, type,
#                                                            count, points and fee
#   POST .../market/api/v3/orderAfterSale/queryAfterSaleList    a page of the account's applications
#   POST .../market/api/v3/orderAfterSale/queryAfterSaleByCode  one application
#   POST .../market/api/v3/orderAfterSale/cancelOrderAfterSales cancels one (status 7)
#   POST .../market/api/v3/orderAfterSale/saveAfterSalesAddress the return's courier and number (status 2, sent back)
#   GET  .../market/api/v3/orderAfterSale/getLogisticsCompany   the couriers that an operator listed (none unless set)
#   POST /stand-in/after-sales/<code>   operator: moves an application on, {"afterSaleStatus": n, "address": {the
#                                       seller's fields, e.g. afterSaleUsername, afterSalePhone, afterSaleAddress for
#                                       the return in status 1}, other fields of the application}
#   POST /stand-in/couriers             operator: {"couriers": ["<name>", ...]} lists the couriers
import secrets
import time

import points
import store

REPEAT_PURCHASE, NO_PAYMENT_PROVIDER = 1052675, 1052690


def _now():
    return int(time.time() * 1000)


def _price(detail, num):
    """(points, fee with points, fee without points) of num of a ware detail."""
    full = round(float(detail.get("salePrice", 0)) * num, 2)
    with_points = next((p for p in detail.get("payTypes") or [] if p.get("payType") == 1), None)
    if with_points is None:
        return 0, full, full
    return store.points_price(detail) * num, round(float(with_points.get("salePrice", 0)) * num, 2), full


def _shown(order):
    o = {k: v for k, v in order.items() if k != "uid"}
    o["serverTime"] = _now()
    o["leftTime"] = max(0, o["effectiveTime"] - o["serverTime"]) if o["status"] == 1 else 0
    return o


def _order(c, uid, order_id):
    return next((o for o in c.orders if o["uid"] == uid and o["orderId"] == order_id), None)


def _create(c, uid, body):
    detail, wrapper = store.find_detail(c, body.get("wareDetailCode"))
    if detail is None:
        return 200, c.envelope(store.NO_SUCH_WARE, "no such ware")
    extend = body.get("extend") or {}
    if not detail.get("actualWare") and store.is_unlocked(c, uid, extend.get("uuid"), detail["code"]):
        return 200, c.envelope(REPEAT_PURCHASE, "already bought")
    num = max(1, int(body.get("wareNum") or 1))
    use_points, fee, full = _price(detail, num)
    now = _now()
    order = {"uid": uid, "id": len(c.orders) + 1, "orderId": "%d%06d" % (now, secrets.randbelow(1000000)),
             "username": c.accounts[uid]["loginName"], "ware": wrapper["wareInfo"].get("code"),
             "wareDetail": detail["code"], "wareNum": num, "status": 1, "wareStatus": 0, "usePoints": use_points,
             "payableFee": fee, "noUsePointPayableFee": full, "pointDisCountFee": round(full - fee, 2),
             "wareOriPrice": float(detail.get("oriPrice", 0)), "wareSalePrice": float(detail.get("salePrice", 0)),
             "transCost": float(wrapper["wareInfo"].get("transCost", 0)), "discountFee": 0, "payFee": 0,
             "createTime": now, "effectiveTime": now + 1800000, "activityId": body.get("activityId") or 0,
             "extend": extend, "wareInfo": wrapper["wareInfo"], "wareDetailInfo": detail, "afterSales": False}
    c.orders.append(order)
    return 200, c.envelope(0, _shown(order))


def _pay(c, uid, body):
    order = _order(c, uid, body.get("orderId"))
    if order is None:
        return 200, c.envelope(629142, "no such order")
    if order["status"] != 1:
        return 200, c.envelope(REPEAT_PURCHASE, "order not open for payment")
    address = next((a for a in getattr(c, "addresses", []) if a["uid"] == uid
                    and a["id"] == int(body.get("userAddressId") or 0)), None)
    if address is not None:
        order["address"] = {k: v for k, v in address.items() if k != "uid"}
    if int(body.get("payType", 0)) != -1:
        return 200, c.envelope(NO_PAYMENT_PROVIDER, "no payment provider here")
    use = int(body.get("points") or 0)
    if use != order["usePoints"] or order["payableFee"] > 0:
        return 200, c.envelope(629142, "the points do not pay this order")
    if not points.spend(c, uid, use, order["wareDetailInfo"].get("name") or order["wareDetail"]):
        return 200, c.envelope(points.TOO_FEW_POINTS, "not enough points")
    order.update({"status": 2, "payTime": _now(), "channel": "POINTS", "afterSales": bool(
        order["wareDetailInfo"].get("actualWare")), "wareStatus": 10 if order["wareDetailInfo"].get("actualWare") else 0})
    if not order["wareDetailInfo"].get("actualWare"):
        store.unlock(c, uid, order["extend"].get("uuid"), order["wareDetail"], order["payTime"])
    return 200, c.envelope(0, {"orderDetail": _shown(order)})


def _after_sale(c, uid, name, body):
    if name == "getLogisticsCompany":
        return 200, c.envelope(0, {"logisticsCompanyList": getattr(c, "couriers", [])})
    mine = [a for a in c.after_sales if a["uid"] == uid]
    if name == "queryAfterSaleList":
        page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
        shown = [{k: v for k, v in a.items() if k != "uid"} for a in mine[(page - 1) * size:page * size]]
        return 200, c.envelope(0, {"data": shown, "total": len(mine), "page": page})
    if name == "saveOrderAfterSales":
        order = _order(c, uid, body.get("orderId"))
        if order is None or order["status"] != 2 or not order["wareDetailInfo"].get("actualWare"):
            return 200, c.envelope(629142, "no paid order that ships")
        ware, detail = order["wareInfo"], order["wareDetailInfo"]
        now = _now()
        a = dict(body, uid=uid, code="AS%d" % (len(c.after_sales) + 1), afterSaleStatus=0, afterSaleTime=now,
                 customerRemarksTime=now,
                 wareName=ware.get("name") or detail.get("name"), wareDetailName=detail.get("name"),
                 wareDetailTypes=detail.get("wareDetailTypes"),
                 coverPath=detail.get("coverPath"), wareNum=order["wareNum"], points=order["usePoints"],
                 payFee=order["payFee"], channel=order.get("channel"))
        c.after_sales.append(a)
        order["afterSalesCode"] = a["code"]
        return 200, c.envelope(0, {k: v for k, v in a.items() if k != "uid"})
    a = next((a for a in mine if a["code"] == (body.get("code") or body.get("afterSalesCode"))), None)
    if a is None:
        return 200, c.envelope(629142, "no such application")
    if name == "cancelOrderAfterSales":
        a.update(afterSaleStatus=7, customerRemarksTime=_now())
    elif name == "saveAfterSalesAddress":
        a.setdefault("address", {}).update(deliveryCompany=body.get("deliveryCompany"),
                                           deliveryNo=body.get("deliveryNo"), deliveryTime=str(_now()))
        a.update(afterSaleStatus=2, customerRemarksTime=_now())
    return 200, c.envelope(0, {k: v for k, v in a.items() if k != "uid"})


def _operator(req, c):
    if req.path == "/stand-in/couriers":
        c.couriers = [{"id": i + 1, "logisticsCompanyName": n, "priority": i} for i, n in
                      enumerate(req.body.get("couriers") or [])]
        return 200, {"couriers": len(c.couriers)}
    a = next((a for a in c.after_sales if a["code"] == req.path.rsplit("/", 1)[-1]), None)
    if a is None:
        return 404, {"error": "no such application"}
    a.setdefault("address", {}).update(req.body.get("address") or {})
    a.update({k: v for k, v in req.body.items() if k != "address"}, customerRemarksTime=_now())
    return 200, {k: v for k, v in a.items() if k != "uid"}


def route(req, c):
    if not hasattr(c, "orders"):
        c.orders = []           # each with the "uid" of its account
        c.after_sales = []
    if req.command == "POST" and req.path.startswith(("/stand-in/after-sales/", "/stand-in/couriers")):
        return _operator(req, c)
    m = req.path.split("/market/api/", 1)
    if len(m) < 2 or not (m[1].startswith(("v2/order/", "v3/order/", "v3/orderAfterSale/"))):
        return None
    uid = req.user
    if uid is None:
        return 200, c.envelope(629144, "no session")
    name, body = m[1].rsplit("/", 1)[-1], req.body
    if "orderAfterSale" in m[1]:
        return _after_sale(c, uid, name, body)
    if name == "queryWareDetailPrice":
        detail, _ = store.find_detail(c, body.get("wareDetailCode"))
        if detail is None:
            return 200, c.envelope(store.NO_SUCH_WARE, "no such ware")
        use_points, fee, full = _price(detail, max(1, int(body.get("wareNum") or 1)))
        return 200, c.envelope(0, {"coverPath": detail.get("coverPath"), "factPoints": use_points, "payableFee": fee,
                                   "pointDisCountFee": round(full - fee, 2), "salePointDisCountFee": round(full - fee, 2),
                                   "salePoints": store.points_price(detail), "salePrice": full})
    if name == "createByWare":
        return _create(c, uid, body)
    if name == "getPayInfo":
        return _pay(c, uid, body)
    if name == "remake":
        order = _order(c, uid, body.get("orderId"))
        if order is None or order["status"] != 1:
            return 200, c.envelope(REPEAT_PURCHASE, "no open order")
        order["orderId"] = "%d%06d" % (_now(), secrets.randbelow(1000000))
        return 200, c.envelope(0, _shown(order))
    if name == "getByOrderId":
        order = _order(c, uid, req.query.get("orderId") or body.get("orderId"))
        return (200, c.envelope(0, _shown(order))) if order else (200, c.envelope(629142, "no such order"))
    if name == "getByUserself":
        status = int(body.get("wareStatus") or 0)
        mine = [o for o in reversed(c.orders) if o["uid"] == uid and (status == 0 or o["wareStatus"] == status)]
        page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
        return 200, c.envelope(0, {"data": [_shown(o) for o in mine[(page - 1) * size:page * size]],
                                   "total": len(mine), "page": page})
    return None
