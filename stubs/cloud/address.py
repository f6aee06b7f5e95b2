# Cloud stand-in area (loaded by cloud_stand_in.py): the logged-on account's receipt addresses, kept in memory.
#   POST   .../market/api/v1/userAddress/queryUserAddress    a page of the logged-on account's receipt addresses
#   POST   .../market/api/v1/userAddress/addUserAddress      adds one (all fields needed; a new default unsets the old one)
#   PUT    .../market/api/v1/userAddress/updateUserAddress   changes one of the account's own (by id, the same fields;
#                                                            a new default unsets the old one)
#   DELETE .../market/api/v1/userAddress/deleteUserAddress/<id>  deletes one of the account's own
FIELDS = ("realname", "phoneNo", "district", "detail")


def _shown(a):
    return {k: v for k, v in a.items() if k != "uid"}


def route(req, c):
    if "/market/api/v1/userAddress/" not in req.path:
        return None
    if req.user is None:
        return 401, c.envelope(629144, "no session")
    if not hasattr(c, "addresses"):
        c.addresses = []     # receipt addresses, each with the "uid" of its account
        c.next_address = 1
    body = req.body
    mine = [a for a in c.addresses if a["uid"] == req.user]
    name = req.path.rsplit("/", 1)[-1]
    if req.command == "DELETE" and "/deleteUserAddress/" in req.path:
        gone = next((a for a in mine if str(a["id"]) == name), None)
        if gone is None:
            return 200, c.envelope(404, "no such address")
        c.addresses.remove(gone)
        return 200, c.envelope(0, _shown(gone))
    if req.command == "POST" and name == "queryUserAddress":
        page, size = int(body.get("pageNum") or 1), max(1, int(body.get("pageSize") or 10))
        shown = [_shown(a) for a in mine[(page - 1) * size:page * size]]
        return 200, c.envelope(0, {"data": shown, "total": len(mine), "page": max(1, -(-len(mine) // size))})
    if (req.command, name) not in (("POST", "addUserAddress"), ("PUT", "updateUserAddress")):
        return None
    if not all(isinstance(body.get(f), str) and body.get(f).strip() for f in FIELDS):
        return 400, c.envelope(400, "realname, phoneNo, district and detail are needed")
    if name == "updateUserAddress":
        a = next((a for a in mine if a["id"] == body.get("id")), None)
        if a is None:
            return 200, c.envelope(404, "no such address")
    else:
        a = {"id": c.next_address, "uid": req.user}
        c.next_address += 1
        c.addresses.append(a)
    default = bool(body.get("defaultAddress"))
    if default:
        for other in mine:
            other["defaultAddress"] = False
    a.update({f: body[f] for f in FIELDS}, defaultAddress=default)
    return 200, c.envelope(0, _shown(a))
