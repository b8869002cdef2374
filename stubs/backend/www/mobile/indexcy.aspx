<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>承运首页</title></head>
<body><h1>承运首页</h1></body></html>
