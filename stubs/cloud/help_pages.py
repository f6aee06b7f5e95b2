# Cloud stand-in area (loaded by cloud_stand_in.py): the help pages that the app opens in its web screen (the help
# and feedback screen's "school" and "customer service" rows: app_help_address_url and app_online_service_url point
# here), as an operator puts them up; nothing is built in.
#   POST /stand-in/page/<name>   operator: {"html": "..."}, the page
#   GET  /page/<name>            the page (text/html); 404 before the operator put it up


def route(req, c):
    pages = c.__dict__.setdefault("pages", {})
    if req.command == "POST" and req.path.startswith("/stand-in/page/"):
        pages[req.path[len("/stand-in/page/"):]] = req.body.get("html") or ""
        return 200, c.envelope(0, "kept")
    if req.command == "GET" and req.path.startswith("/page/"):
        name = req.path[len("/page/"):]
        if name in pages:
            return 200, pages[name].encode("utf-8"), {"Content-Type": "text/html;charset=UTF-8"}
        return 404, c.envelope(404, "no such page")
    return None
