# Cloud stand-in area (loaded by cloud_stand_in.py): the on-road tab's banners and news, the app's resources (the
# empty-device video), the rating popup and the product table that the app downloads; none is put up here, so each is empty.
#   POST .../onroad/api/v2/banner/list              the banners of a location: a plain list (none)
#   GET  .../onroad/api/v1/news/list                the headlines: a plain list (none)
#   POST .../onroad/api/v1/appRes/getMatchOne       the app resource of a type (none: no "file")
#   GET  .../onroad/api/v1/product/list/<time>      the products changed since a time (none)
#   GET  .../onroad/api/v1/ad/ratingPopup           the rating popup's showings (none)


def route(req, c):
    path = req.path
    if req.command == "POST" and path.endswith("/onroad/api/v2/banner/list"):
        return 200, []
    if req.command == "GET" and path.endswith("/onroad/api/v1/news/list"):
        return 200, []
    if req.command == "POST" and path.endswith("/onroad/api/v1/appRes/getMatchOne"):
        return 200, c.envelope(0, None)
    if req.command == "GET" and "/onroad/api/v1/product/list/" in path:
        return 200, c.envelope(0, [])
    if req.command == "GET" and path.endswith("/onroad/api/v1/ad/ratingPopup"):
        return 200, c.envelope(0, {"showCount": 0})
    return None
