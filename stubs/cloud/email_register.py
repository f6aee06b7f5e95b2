# Cloud stand-in area (loaded by cloud_stand_in.py): registration by email, kept in the core's accounts.
#   POST .../account/api/v3/account/register/email   {username, password, language, verifyCode, ...}: a new account
#                                                    whose login name is the email (no mail is sent, the code is not
#                                                    checked); an email that is taken is answered 200 with error_code
#                                                    65537, as the app reads this request's answer
# The email and password arrive as the app encrypts them and are kept as given, as the core keeps them.


def route(req, c):
    if req.command != "POST" or not req.path.endswith("/account/api/v3/account/register/email"):
        return None
    login, password = req.body.get("username"), req.body.get("password")
    if not login or not password:
        return 400, c.envelope(400, "username and password are needed")
    if login in c.by_login:
        return 200, c.envelope(65537, "email exists")
    a = {"id": c.next_id, "loginName": login, "password": password, "phoneNo": "", "nickName": "user%d" % c.next_id,
         "email": login, "language": req.body.get("language") or ""}
    c.next_id += 1
    c.accounts[a["id"]] = a
    c.by_login[login] = a["id"]
    return 200, c.envelope(0, "registered")
