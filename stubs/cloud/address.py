# Cloud stand-in area (loaded by cloud_stand_in.py): the logged-on account's receipt addresses, kept in memory.
#   POST .../market/api/v1/userAddress/queryUserAddress      a page of the logged-on account's receipt addresses
#   POST .../market/api/v1/userAddress/addUserAddress        adds one (all fields needed; a new default unsets the old one)


def route(req, c):
    if req.command != "POST" or "/market/api/v1/userAddress/" not in req.path:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    if not hasattr(c, "addresses"):
        c.addresses = []     # receipt addresses, each with the "uid" of its account
    body = req.body
    mine = [a for a in c.addresses if a["uid"] == req.user]
    if req.path.endswith("/queryUserAddress"):
        page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
        shown = [{k: v for k, v in a.items() if k != "uid"} for a in mine[(page - 1) * size:page * size]]
        return 200, c.envelope(0, {"data": shown, "total": len(mine), "page": max(1, -(-len(mine) // size))})
    if req.path.endswith("/addUserAddress"):
        fields = ("realname", "phoneNo", "district", "detail")
        if not all(isinstance(body.get(f), str) and body.get(f).strip() for f in fields):
            return 400, c.envelope(400, "realname, phoneNo, district and detail are needed")
        default = bool(body.get("defaultAddress"))
        if default:
            for a in mine:
                a["defaultAddress"] = False
        a = {f: body[f] for f in fields}
        a.update({"id": len(c.addresses) + 1, "defaultAddress": default, "uid": req.user})
        c.addresses.append(a)
        return 200, c.envelope(0, {k: v for k, v in a.items() if k != "uid"})
    return None
