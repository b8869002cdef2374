<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>登录</title></head>
<body><h1>登录</h1></body></html>
