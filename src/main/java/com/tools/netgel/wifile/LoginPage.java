/*
 * Builds the login page that a browser receives, as one HTML string. buildPage stores the Android
 * Context, then joins a head and a body. The head holds an inline icon, a font stylesheet, jQuery,
 * an inline script and a style block. The body holds a centered panel with a password box and a
 * login button. The script sends the typed password back to the page's own origin as a GET query
 * parameter. Depending on the reply text, it then either shows a wrong-password label or loads the
 * origin root. The element ids, the input name and the class names used by the script must match
 * those written into the form markup.
 */
package com.tools.netgel.wifile;

import android.content.Context;

/**
 * The only state is the Context, so one instance can build pages repeatedly. Each buildPage call
 * replaces the stored Context before any markup that needs it is produced.
 */
class LoginPage {

    /**
     * Set only by buildPage and read only by buildLoginForm, which uses it to look up the
     * localized button caption. It stays null until buildPage runs, so the private builders must
     * not be called on their own first.
     */
    private Context context;

    /**
     * Returns a JavaScript fragment, not a complete script, that shows a "Wrong password" label
     * inside the messagePassword div, just before the empty wrongPassword label written by
     * buildLoginForm. submitScript splices it into the branch that runs each time the server
     * answers with the wrong-password text.
     */
    private String wrongPasswordScript() {
        String script;
        // The childElementCount check keeps at most one message. The div starts with one child,
        // the empty wrongPassword label. The first failure inserts a message, giving two children.
        // Every later failure sees two, removes children[0] (the older message) and inserts a
        // fresh one, so the count stays at two. Only the remove call is governed by the if; the
        // following lines run on every call.
        script =
                "if(document.getElementById(\"messagePassword\").childElementCount == 2)\n" +
                "    document.getElementById(\"messagePassword\").children[0].remove();\n" +
                "    var x = document.createElement(\"LABEL\");\n" +
                "    var t = document.createTextNode(\"Wrong password\");\n" +
                "    x.setAttribute(\"for\", \"wrongPassword\");\n" +
                "    x.setAttribute(\"class\", \"wp\");\n" +
                "    x.appendChild(t);\n" +
                "    document.getElementById(\"messagePassword\").insertBefore(x,document.getElementById(\"wrongPassword\"));\n";
        // The text is pasted verbatim into submitScript's JavaScript, so it has to stay valid as
        // statements inside that if block; the escaped quotes become plain JavaScript string
        // literals.
        return script;
    }

    /**
     * Returns JavaScript that sends one GET request and reacts to its answer. xhrUrl is pasted in
     * as raw JavaScript, not as a quoted string. Callers therefore pass an expression that
     * evaluates to the URL, built from variables declared just before the fragment is inserted.
     */
    private String submitScript(String xhrUrl) {
        String script;
        // Only a finished request (readyState 4) with status 200 is acted on; any other status
        // leaves the page as it is and shows no message. A reply body of exactly "PasswordWrong"
        // runs the label code from wrongPasswordScript. Any other 200 body sends the browser to
        // the origin root, where the server decides what to show next.
        script =
                "var xhr = new XMLHttpRequest();\n" +
                "    xhr.onreadystatechange = function() {\n" +
                "        if (this.readyState == 4 && this.status == 200) {\n" +
                "            if(this.response == \"PasswordWrong\") {\n" +
                            wrongPasswordScript() +
                "            } else\n" +
                "                window.location.href = window.location.origin;\n" +
                "        }\n" +
                "    };\n" +
                "    xhr.open('GET', " + xhrUrl + ");\n" +
                "    xhr.send();\n";
        return script;
    }

    /**
     * Assembles the head element. The order of the pieces matters: the inline script from
     * buildScript calls $, so it must come after the jQuery script tag.
     */
    private String buildHead() {
        String html = "<head>";
        // The page icon is a base64 PNG embedded as a data URI, so the browser makes no separate
        // request for it.
        html += "<link href=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAYAAAD0eNT6AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gofFiUfqMJNkQAAFqNJREFUeNrt3cuOHNd5B/CvqnuGnCEpXgJbDhBwIS+y8s4BDCTLcEhzJUCIH8F6hGjjnRfSI0QPoI2h7YhD6g2SrAMIoQVQgaRIFiVeNJfuqTpZkCMzwyHn0peqOuf3AwIEXlDdVafO/19fV/dEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAB0r3IIIpqvPkn7Terv62tf/t9G9ez/Rs6L+vzV8bvVpY0PrW4ABSDS03tvxXZzPw5l/e5eG8layGpRr6xUMf7b3yq4ACUXgPT03lsxbe/HJMXupI3DaS/887R2vo7q57eUAIAj1EW8y+3m/nS7jb1pGyk9C/wX/4887ey2kb7bcooBSpsApG/vpGgi9vbbaFsnu9hJwBujqK7cNAkAyL0ApIdbKVLE3k4TqXWXX7q6jjh3afx9dXnjmqMB8HxvzCr4n9z9fXpy9/3JdhOTnSZa4U9EtG1E82NzNT2++76jAZDhBGD/y09SShHTRuzzsrWLo6iu+SgAICJinM1d3td30u7EB/28punWjgPAgSy2xPSt8OckLdEhAMimAKSHW2lnx87O8ZrdNtKju//hSAAM/BmA9MNWmjxtivqZW2Zb7KsrddSXRr+sLt74syMCmAAMMfwf332/2W6FPydfMxExmbYRPzb3HQ3ATdFQN/Ov76Qdn/tzxkV/fq2O6md+Jhgo1yC/BZC+uZN2d/sT/uvXbwuSOdh+sLmU72+miEiN4w24GRpW+H+3lfae/8iPsFcGzmplVMX40uhP1Rsbv3O0AQWg7+H//Vaa/NjNQ3+CP68i4E8GAwrAgHTxYz+CP+8i4E8GA6Ua3LcAlrVTr1+/XQn//ljUudjzIClgAtBv6fnd/6KfEhP6ZU0DRnXE6htjzwIAJgB91aYk/Jn7eWrbiMnj/X9xVAEFoKeqarHZLPzLLAHpeQkAUAD6OgFoF3f/L/xNAtJf7vgb0oAC0Lvw//pOmjaL2Z+FvxKQImJnu430aEsJABSAPtlv2kgL2JqFPy+aPPHzgIAC0CvVAr6sIPxNAQ7zh6UABaBn5n3zL/yVgFeute98DAAoAL3QfHUnNY09meWUgJ0fm0iP7j50NAEFoGOT6Xx//MfdvxJwnN1H+1fT03tvOZqAAtDlC6ydJJZbAlJETH6Y3nckAQUACtO0z75+6kgACoA7Qwbk/peTP8z6b+xN2kjfKgGAAgCD8avfvP3HWf+NFBF7e61vBgBZGjsE5Gr9+u1q1r8c2LYR09020v+WOQmYTE//4wirK+4r6LEqIs7V31eXN645FD239z+baR4/0GL8X655/PngUhdPcqzIMPXOrdRRrVYRK9UH1aWN90wAeqj56k46yx0I9CEIHSvo5wLdm7RR70esjut/TU/vfVpdvPFpiYei17O6vTn/BgBlMv0BDpfUpo3YnbTRPNm/lwr9xk+vC4BdGyUAWGQRmExT7EzaSN/cSembsoqAp3UAKN7Obhs7u22kH8r51o8CgCkAwHO7j5tIT+7+swJg4wegICkipo+bewoAKINAYfabVMRvfygAKAEAh+w+/xXQ9H2+zwQoAABwSIqIyU4T0+0m0sM8S4ACgCkAwBGaNmK/iZjutJEe5VcCFACUAIDX2G9StNttpCd3f68AgBIAFGRvmiIm6d8UAFACgILkuEkoAKAEAMdIEbG73UT6Lp9nAcZOKygBMFTz+HPfJy4BKbL6c5cmAAAMurgvs7y303weBlQAAFAETmiynyJ+bLN4GFABAEAROKGUInanbaRvh/9TwQoAAFkWgUWWgGY6/IcBFAAAlIBTqurhPzOsAACgBJx6CmACAAC9LwHzLgLT/RTpm2E/B6AAAGAacOoJQMR02poAAECJJSA9uvtQAQCAgrRtxP7T5qoCAAAFTQFSPPtTwQoAABSmHnCKKgAAmAKUWF4sAwCUAAUAAFAAACBf97+c/EEBAIDC/Oo3b/9RAQAAFAAAKMEsDwM2bcT2g81B/hiAAgCAEjBDCRjqVwkUAAAokAIAAAoAAKAAAAAKAACgAAAACgAAlCcN9HUrAAAwA78DAAAoAACAAgAAKAAAgAIAACgAAIACAAAoAACAAgAAKAAAgAIAACgAADBf/hgQABTIHwMCAAZjXMKb3H6wmZxqACisAFTOMwDHKO1OceykAkB5PAMAAAXeZCoAADAD3wIAABQAAEABAAAUAABAAQAAFAAAQAEAgP4G6UCTVAEAgBm0KSL9ZWtwvwfU7wLgR/wB6LmUIna2GxMAACjNEO9XFQAAKNDYIXhm/fptHzgAZGr7waY/DKsACHyAkvd8ZaDQAiD4AZQBRcAzAACYCigATjYAckEBcJIBQAEAADeICgAAoAAAAApAr/j8HwBMAACg+BtFBQAATAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAzmDsEEDeth9spsP/2/r125UjAwoAMKDw7sO/q0CAAgD0NOS7fM2vKgjbDzaT8gAKAAjyAo/FWcsDoACAsC/o2CoEoACAsHf8lQJQAEDoOz8KASgAIPCLP3+KACgAIPidz58KgW8fgAKAgKfQ8//i/68MgAKA4Mf6UAhQAEDgU/r6UQZQAEDoU/C6UgRQAED4YyqgDKAAgLBHGQAFAAQ+1qdigAIAgp+y168igAIAQh9FABQAEPooAtAftUOA8IfFrnnrHhMABD+YCJgIoAAg8KH0a0MhQAFA8HNqiwoP59FkAAUABMaAg7yL12MtnP24KQEoAAh+QZ/de7RWTnc9KQMoAAh/YZ/t8bCGjr++rCMUAIS+sM/+uFlfR19z1hcKAIJf4Bd5XEtffy9OAxQCFAAEv2B3XgpbowfvVQlAAUDwC3vloNCpgRKAAoDgF/wcc55zXdceFEQBQPALfQouA74+iAKA4Bf6nHBd5DwVsPZRABD8cMJ1ktM18WIJUAhQAMhuo7OpsajJQA4fGbz4upUAFADBP/jgt4mx7DV28N37nKYCEBFROwRlBL/wh9nWXg7rzw96YQLgjl/ww4xrcegfDbiuMAHAXRcUWExzmQxiAkAmd/0CHxOB5e8ZrjsFAOHf2QZqEyK3icCQrkcfC5TJRwDCvxcbpo2HHAvB0Na1jwRMAHDBLvVOCUqYDAzlWjUNUAAQ/kIf5nwN+FgABQDBDwVPA4Z2HZMnzwAIf+EPro/X7jm+MmgCgOB/7WbmSX6YvQT0+Vr3sYAJAML/yE3MpgDlTAYwAUDwAwu4tkwCMAEQ/sIfCi0Bfb/OPBdgAoDgBxZ8zfV1bzANMAGggCbtAgcTAdMAEwAWcOH07QLyZL/NVRE0ETjtOrU+FAAyac0uZuvgNK/VelEEfCSgADDgTd+FK+zn/d6sqcVer6YBKABCQPA7z4M5DtZbGdMA51kBQPg7rygFBU4DfCSgANDzOwcEfh+PqfWZRwkwDVAAEP5Cnrkdf+v3+Gv7IHT7so6VAAXAxdnxBekCFPi5nStrejjXuo8E+qPXJ2Dni82UUp4XQRdh44IT/ELPOneuFnN8qohYG9ja80uANsXiN0Thn+c5dV7zDlxm5yOAji/GZVwAwt+G43y7Dg4fB9cCPgLIOJRseEKf46+Nkh9M8xPT8zseQ/wIwAQg00mADQ1Ovk5KLQF9/cogCoALUfALfTpZRyVdR4enIaXe/SsADLYECH6Y/9oSTOTMtwB63MaF/6s3Z+GPtZZHoVayTABw8bjjx0RA+GMCINRdPO74sRaFPyYAFHXh9O33y+G40BzqNSn8FQB6HPIl/XW0F9+r8GeIa3dI16fwx0cAA7rbLyX8YcjreAhruYvXuH79diX8TQDQmAU/2RcBf4QMBQBsQoMshc5RfiXA2B8FAOEv6Ofy33YuT358ug5B4Y8CQGd3QsIivw3yqNfuPL8+gLs438IfBYDONp3SQqHkje9V7/3wSLzUorDsIiD8UQAo4o7DJjecY/W6Y1fC+llGEejqaX+rXQFA+At85nacc11XiyoCPopBAUDoC/3szkOO622e3xow9kcBQPDbyLIuAzn+Lv+sa0/4owAg+G1ipgIDv7ZOux6FPwoAgt+GVXQZyGW9nub5AOGPAoDwt1mR2YSgrz8t7HpSABD+Qp/BrIOhruXXTQN83Q8FAOFvg6KgImDsjwKA4LdBMcMaGeJa9z1/FABsLIKfOawbgeoaUwAQ/jYjTAT8ASvXmwKA8LcRUWrQKQGuNwUAwW8TovDwK7EIuObyVjsEwt9GBCdbg9YhJgAIf8GPiYDnA1AAEPzCH0Ugz/eHAoDgX/hm09efO4WTFoFcHhp0HSoACP+lbjY2HXIIzaGWANefAoDgt+HAHKcCjgZ95VsAwl/4Q+Hr3PVoAoDwt9GAaQAmALjzEP6Q+/p3XZoAkOmG04e7DhvM4iz6/Dp3eU8DnF8FACXA5lJguM/rNTjPs10bXZxn5wwFAIT93F+7cBlO+aBsvV4IO19sppQs+CEHjGOfX+BbA8NdD87F4s5DFRFrAzu+JgCFbcKeRBb4Xb53AeT6xATABKCwMCr1HNjQrYu+rBvH2gRAAUAJEPDKQWFryx6oABzFRwAs9eLKYSMS+ss/ziUG2Lw+FhD+mADQmyAb6vkQ/KYCQ1p/9j0TgOP4JUCbqSA95rUe/J8V05/z4XoV/igAKAGKiiJQ1PUq3FEAUALc8SsCzpW7f87MMwB0HshdnJ+DBxKFR74hmMtDp6e5Zu113e2BngHAncMAisfBf0/457+R5z4hePGaFf6YAJgAmAT07H2h5GICYAKATbKDgPY5MdYCKAAUVAJs9iy7bIICgBLQ4eYs+LFOQAGgoBJgQ0cRAAWAgkqADZx5FgFrCQUAel4CbNaYCoACgEkAWHtwCv4cMKcuAV1sii/+qptNeT6lzXE8XQnwGwIoAAiVDkuAMO/231MaQAFACfA7+gMK+0W+rlLWwYvv0zQABQDIKuAX9V5yKwk+FkABwBTAFKCYoDc5OLoIOMcMlW8BIOAWdFwcm5Mdo6EfJyUYEwBMAhQh5nD8hriWfCSACQA2cHf6FDwZMA3ABACTAIWHOR7nIa0r3xbABACTgMzeUy6fWTsHJgIQEdHri2jni82U5nD52LBtfNaNdWY9scj1VEXE2sDOsQkANrsjXrvN2rlSismdAoAS4C5NEVACUACgzEB1168IgAIABZUAgWHNgQIAhWzInuYvbxrQl3NtzaEAoAS422fJ667r82/t0Td+CIilb4LLfhDKxou7fjABoKAN0R0/hymfoADgrgjhb41TNB8B0GkJWMSmbOOly+AHEwBYUlj35SEvhL8SigIAHZUAEP6gAFBACbDZIvxBAaCgEmDcTy4lFhQAOOEmaqOlT3f/yihD5VsA9LIEHLWJ22TpU/CDAgALLgGCv18B18fz4TN/UADIrAQI/P6/rq7Pk/AHBQAEfseve9mhKPxBAQChX3gZEP6gAIDgL6AMdHEMhT858TVAWHIolvi0+rzfs/AHEwBwpz+wYzFLkPrMHxQAEPoZHZ+TBKzwh/nyEQAI/14ct9cdO+EPJgAg+As4jn0IXuGPCQBw5jtXZi9UHvgDEwBwx+8YC39QAEDoI/zhrHwEAMIf4Y8JACD4hT+YAIDwR/iDAgCCAecYFAAA4Q8KAIDwBwUABAXOKSgAIDBwLqE/fA0QThgcff9WwLzCLddvPwh/UABAmJ3i3/Z1SFAAwBSgwN+nf/G/PdQy4O4fXuYZAOhhkBz8d9av3676FF4Hr2dIgSr8wQQAejkJOPj3DgdV34Prda+vL5MC4Q8KAPQ6QHMLqoP302UREP6gAEBvpgClhVJXzw8IfzieZwBAKGX1/oU/KADQm6ARSn89Dsv8CiOgAECWgWcaIPxBAYAeBZngP105mvVYOdZweh4ChDkE2VFf42M54e24gwkADDbEONvUxHEHBQAorEwJf1AAgMJKgPAHBQDIuAQcFfTCHxQAoLAiIPxBAQAKLAKOAigAAIACAAAoAACAAgAA/H9+ChgysP1gM83r3/KwHSgAQCGh/6p/VxmAfPkIAAbm888/rxcV/keVgXv37tknQAEAuvLZZ5/V2w8205uj/2qW+d/9x7+fNtsPNtNHH31kGgAKALBM2w8209+d/++my9fw9j9daZc1eQAUABD+PQtdJQDXmQLgxEKha9c1BQoAUGjIKgGgAABzDtahhKsSAAoAUGigKgGgAACKC6AAACWFqBKAtasAOMFgfQIKAFBK+CsyoAAACg1YrwqAEw3WJKAAAIoNWKcKwCvZQrD5eH+ACYBNCYC+ZUEVEefPDS9Oe/2Kz63WUfX8xAOv9vHHH1eOArnfCNZ1RPXmrcGt9V4XgPoXt6q6HsYCAF72239Yax0FUADOpHL/gDsQwLU3d+O+v8CUFrsQ1q/fVjHI1uvWt40Q4W8CYEFAhmvuuHK7rPLrGsNerwBYGNCDO/8uSgDY4xWAXi8Qi4SSwl8JQPjPIUTriNW1kQKwCKvn6qU+CKgEUFL4g/Cfzbiuovqbm4O87vr/LYCf3apWRlV2iwbm7ZN/3znz9aw4kFvwL2sfTwNOi0F8BNDFAfaRAEPzzjvv9Ha9upbIca3VdcR4ZbjdeTyIFzmuYr9NnRUBd0gAgv+lbKqrqH5+a7DZMIgCUL15q2q++iTtTVPni0sRACg39H/KpSpiNB52HIyH8kLruoo+/HlAo0xw7cC5lXrQd/8RQ/oaoK0DXmkek6n167crEy444QRgNPz3MJwCcKF+d3VsbwKg47v/1TpibfRLBWBZbevSxoejS6MbqytKAAAd5FBErJ2rY/SLW1V18cafFYDlloBPRxfHN86v1qEGALB0GU2iB/dTwNWlG59WpgAALNnqShWxWt1QADo9C9UHK54HAGBJzq1UUV8cfVBd2vhUAeh0CrDx3uhCHR4KBGAhOXPozr++MPpTdWnjvZze42D/GmB1+WY1ulDH4b8ToBIAMGv4H3zzfHVcxWh99J/VGxu/y+19DvrPAVeXb1bjC/Wzdlb/9aQpAQDMGv4roypGF0bfV5c3fp3je60Hf7Ku3KxGF0fvnlsfxcFzAX4zCICzOMiP8aiK8cU6qssb13J9r3UOb6K6tPFhde1mNVqvY1RbwACc3aiOWLlQR3X5ZtYD5azisrpys1q9OFICADi18aiKtbU6Vi+OorpyM/tPk8e5vaHqys0qPdxKMU0x3W9jv7GoATjBXf96HdXVm8U8RjbO8U1V156dwPRwK9V7bTRNiqa1wAF4OfhHoypG58oK/2wLwEtF4IetNHnaRIqIVhEAKD70qyoipShm3F9cAfipCDw/uenR3Ye7j/ev/vRdQV8XgJevF4eATBd1Ss/Cf/Xy+IPcftQHAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAYDD+D8UlP+0U9gynAAAAAElFTkSuQmCC\" rel=\"icon\" type=\"image/x-icon\" />";
        // Loads the Open Sans font stylesheet. Every rule in buildStyle names sans-serif after it,
        // so text still renders if that stylesheet can't be fetched.
        html += "<link rel=\"stylesheet\" type=\"text/css\" href=\"//fonts.googleapis.com/css?family=Open+Sans\" />";
        // jQuery is requested from the root path of the same server that serves this page. That
        // server must answer this path, or $ stays undefined and the click handler from
        // buildScript is never bound.
        html += "<script src=\"/jquery-1.9.1.js\"></script>";
        // Script and style are written inline rather than linked, so apart from jQuery and the
        // font the whole head arrives in this one string.
        html += buildScript();
        html +=  buildStyle();
        html += "</head>";
        return html;
    }

    /**
     * Returns a script element with two ways to submit the same password. pressEnter is wired to
     * the password box's onkeypress attribute, and a click handler on the loginButton class is
     * bound once the DOM is ready. Both read the first element named psw, take
     * window.location.origin as the base URL and embed an identical submitScript fragment, so a
     * change to the request logic affects both paths.
     */
    private String buildScript() {
        // Checking both which and keyCode against 13 covers browsers that report Enter in either
        // property; other keys do nothing. The URL expression appends ?password= plus
        // encodeURIComponent of the typed text. For example, a password of a b&c is sent as
        // ?password=a%20b%26c rather than splitting into a second parameter. The script never
        // checks for an empty box, so an empty password is still sent.
        String html =
                "<script type=\"text/javascript\">\n" +
                "function pressEnter(e) {\n" +
                        "if (e.which == 13 || e.keyCode == 13) {\n" +
                        "        var password = document.getElementsByName('psw')[0].value;\n" +
                        "        var currentUrl = window.location.origin;\n" +
                         submitScript("currentUrl + \"?password=\" + encodeURIComponent(password)") +
                        "}\n" +
                    "}\n" +
                "$(document).ready(function () {\n" + "    $('.loginButton').click(function(){\n" +
                "        var password = document.getElementsByName('psw')[0].value;\n" +
                "        var currentUrl = window.location.origin;\n" +
                     submitScript("currentUrl + \"?password=\" + encodeURIComponent(password)") +
                "    });\n" +
                "});\n" +
                "</script>";
        return html;
    }

    /**
     * Returns the style element. .center places the panel's top-left corner at the middle of the
     * viewport, and translate(-50%, -50%) shifts it back by half its own size. The 30% by 35% box
     * is therefore centered at any window size. .wp styles the label created by
     * wrongPasswordScript, and .loginButton is the hook the click handler binds to. Renaming
     * either class here means renaming it in the markup and scripts too.
     */
    private String buildStyle() {
        // The hover text color is AppSettings.ExplorerIcons.accentColor written directly after a
        // #. That value must therefore be bare hex digits without its own #; the value is not
        // checked before insertion.
        String html =
                "<style>\n" +
                        "body {\n" +
                        "    margin: 0;\n" +
                        "    padding: 0;\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    background-color: #f7f5f7;\n" +
                        "}\n" +
                        ".ft1 {\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    font-weight: bold;\n" +
                        "    font-size: 20px;\n" +
                        "}\n" +
                        ".ft2 {\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    font-size: 16px;\n" +
                        "}\n" +
                        ".ft4 {\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    font-size: 12px;\n" +
                        "}\n" +
                        "img {\n" +
                        "    vertical-align: middle\n" +
                        "}\n" +
                        ".login {\n" +
                        "    width: 100%;\n" +
                        "    height: 100%;\n" +
                        "    border: 1px solid #dddddd;   \n" +
                        "    background-color: #434343;\n" +
                        "}\n" +
                        "\n" +
                        ".center {\n" +
                        "    position: absolute;\n" +
                        "    top: 50%;\n" +
                        "    left: 50%;\n" +
                        "    width: 30%;\n" +
                        "    height: 35%;\n" +
                        "    transform: translate(-50%, -50%);\n" +
                        "    border: 1px solid #dddddd;   \n" +
                        "    box-shadow: 0px 1px 5px #cccccc;\n" +
                        "    background-color: #fefefe;\n" +
                        "}\n" +
                        ".loginButton{\n" +
                        "    background: #565656;\n" +
                        "    border: 2px solid #565656;\n" +
                        "    color: #dddddd;\n" +
                        "    margin-top: 10px;\n" +
                        "    margin-bottom: 10px;\n" +
                        "}\n" +
                        ".loginButton:hover{\n" +
                        "    background: #565656;\n" +
                        "    border: 2px solid #565656;\n" +
                        "    color: #"+ AppSettings.ExplorerIcons.accentColor + ";\n" +
                        "}\n" +
                        ".wp{\n" +
                        "    color: #f6e2b6;\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    font-size: 13px;\n" +
                        "}\n" +
                        ".txt {\n" +
                        "    padding-left: 10px;\n" +
                        "    border: none;\n" +
                        "    padding-top: 5px;\n" +
                        "    padding-bottom: 5px;\n" +
                        "    font-family: \"Open Sans\", sans-serif;\n" +
                        "    width: 300px;\n" +
                        "}" +
                        "</style>";
        // The result carries no per-request data, so it is the same on every call except for the
        // accent color read when it is built.
        return html;
    }

    /**
     * Wraps the form in a div of class main inside body. buildStyle has no main rule, so
     * positioning comes entirely from the table's center class.
     */
    private String buildBody() {
        String html = "<body>";
        html += "<div class=\"main\">";
        html += buildLoginForm();
        html += "</div>";
        html += "</body>";
        return html;
    }

    /**
     * Returns the panel markup. It is not a form element, so nothing submits it natively. The
     * password leaves the page only through the scripts from buildScript, which find the input by
     * the name psw and put messages inside messagePassword before wrongPassword.
     */
    private String buildLoginForm() {
        // The button caption comes from the app's string resources through the stored Context, so
        // it follows the device language; this line throws a NullPointerException if context is
        // still null. The two ft4 rows of underscores are colored #434343, the same as the login
        // panel's background, so they add vertical spacing without visible text. The logo is an
        // embedded base64 PNG drawn at 64 by 64 pixels.
        String html =
                "<table class=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                "    <tr>\n" +
                "        <td>\n" +
                "            <div class=\"login\">\n" +
                "                <br></br>\n" +
                "                    <center class=\"ft1\"><font color=\"#ffffff\">WiFile</font></center>\n" +
                "                    <center class=\"ft2\"><font color=\"#ffffff\"><i>Explorer</i></font></center>\n" +
                "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n" +
                "                    <center><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAgAAAAIACAYAAAD0eNT6AAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gofFiUfqMJNkQAAFqNJREFUeNrt3cuOHNd5B/CvqnuGnCEpXgJbDhBwIS+y8s4BDCTLcEhzJUCIH8F6hGjjnRfSI0QPoI2h7YhD6g2SrAMIoQVQgaRIFiVeNJfuqTpZkCMzwyHn0peqOuf3AwIEXlDdVafO/19fV/dEAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAB0r3IIIpqvPkn7Terv62tf/t9G9ez/Rs6L+vzV8bvVpY0PrW4ABSDS03tvxXZzPw5l/e5eG8layGpRr6xUMf7b3yq4ACUXgPT03lsxbe/HJMXupI3DaS/887R2vo7q57eUAIAj1EW8y+3m/nS7jb1pGyk9C/wX/4887ey2kb7bcooBSpsApG/vpGgi9vbbaFsnu9hJwBujqK7cNAkAyL0ApIdbKVLE3k4TqXWXX7q6jjh3afx9dXnjmqMB8HxvzCr4n9z9fXpy9/3JdhOTnSZa4U9EtG1E82NzNT2++76jAZDhBGD/y09SShHTRuzzsrWLo6iu+SgAICJinM1d3td30u7EB/28punWjgPAgSy2xPSt8OckLdEhAMimAKSHW2lnx87O8ZrdNtKju//hSAAM/BmA9MNWmjxtivqZW2Zb7KsrddSXRr+sLt74syMCmAAMMfwf332/2W6FPydfMxExmbYRPzb3HQ3ATdFQN/Ov76Qdn/tzxkV/fq2O6md+Jhgo1yC/BZC+uZN2d/sT/uvXbwuSOdh+sLmU72+miEiN4w24GRpW+H+3lfae/8iPsFcGzmplVMX40uhP1Rsbv3O0AQWg7+H//Vaa/NjNQ3+CP68i4E8GAwrAgHTxYz+CP+8i4E8GA6Ua3LcAlrVTr1+/XQn//ljUudjzIClgAtBv6fnd/6KfEhP6ZU0DRnXE6htjzwIAJgB91aYk/Jn7eWrbiMnj/X9xVAEFoKeqarHZLPzLLAHpeQkAUAD6OgFoF3f/L/xNAtJf7vgb0oAC0Lvw//pOmjaL2Z+FvxKQImJnu430aEsJABSAPtlv2kgL2JqFPy+aPPHzgIAC0CvVAr6sIPxNAQ7zh6UABaBn5n3zL/yVgFeute98DAAoAL3QfHUnNY09meWUgJ0fm0iP7j50NAEFoGOT6Xx//MfdvxJwnN1H+1fT03tvOZqAAtDlC6ydJJZbAlJETH6Y3nckAQUACtO0z75+6kgACoA7Qwbk/peTP8z6b+xN2kjfKgGAAgCD8avfvP3HWf+NFBF7e61vBgBZGjsE5Gr9+u1q1r8c2LYR09020v+WOQmYTE//4wirK+4r6LEqIs7V31eXN645FD239z+baR4/0GL8X655/PngUhdPcqzIMPXOrdRRrVYRK9UH1aWN90wAeqj56k46yx0I9CEIHSvo5wLdm7RR70esjut/TU/vfVpdvPFpiYei17O6vTn/BgBlMv0BDpfUpo3YnbTRPNm/lwr9xk+vC4BdGyUAWGQRmExT7EzaSN/cSembsoqAp3UAKN7Obhs7u22kH8r51o8CgCkAwHO7j5tIT+7+swJg4wegICkipo+bewoAKINAYfabVMRvfygAKAEAh+w+/xXQ9H2+zwQoAABwSIqIyU4T0+0m0sM8S4ACgCkAwBGaNmK/iZjutJEe5VcCFACUAIDX2G9StNttpCd3f68AgBIAFGRvmiIm6d8UAFACgILkuEkoAKAEAMdIEbG73UT6Lp9nAcZOKygBMFTz+HPfJy4BKbL6c5cmAAAMurgvs7y303weBlQAAFAETmiynyJ+bLN4GFABAEAROKGUInanbaRvh/9TwQoAAFkWgUWWgGY6/IcBFAAAlIBTqurhPzOsAACgBJx6CmACAAC9LwHzLgLT/RTpm2E/B6AAAGAacOoJQMR02poAAECJJSA9uvtQAQCAgrRtxP7T5qoCAAAFTQFSPPtTwQoAABSmHnCKKgAAmAKUWF4sAwCUAAUAAFAAACBf97+c/EEBAIDC/Oo3b/9RAQAAFAAAKMEsDwM2bcT2g81B/hiAAgCAEjBDCRjqVwkUAAAokAIAAAoAAKAAAAAKAACgAAAACgAAlCcN9HUrAAAwA78DAAAoAACAAgAAKAAAgAIAACgAAIACAAAoAACAAgAAKAAAgAIAACgAADBf/hgQABTIHwMCAAZjXMKb3H6wmZxqACisAFTOMwDHKO1OceykAkB5PAMAAAXeZCoAADAD3wIAABQAAEABAAAUAABAAQAAFAAAQAEAgP4G6UCTVAEAgBm0KSL9ZWtwvwfU7wLgR/wB6LmUIna2GxMAACjNEO9XFQAAKNDYIXhm/fptHzgAZGr7waY/DKsACHyAkvd8ZaDQAiD4AZQBRcAzAACYCigATjYAckEBcJIBQAEAADeICgAAoAAAAApAr/j8HwBMAACg+BtFBQAATAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAAAABQAAUAAAAAUAAFAAAAAFAABQAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAFAAAQAEAABQAAEABAAAUAABAAQAAzmDsEEDeth9spsP/2/r125UjAwoAMKDw7sO/q0CAAgD0NOS7fM2vKgjbDzaT8gAKAAjyAo/FWcsDoACAsC/o2CoEoACAsHf8lQJQAEDoOz8KASgAIPCLP3+KACgAIPidz58KgW8fgAKAgKfQ8//i/68MgAKA4Mf6UAhQAEDgU/r6UQZQAEDoU/C6UgRQAED4YyqgDKAAgLBHGQAFAAQ+1qdigAIAgp+y168igAIAQh9FABQAEPooAtAftUOA8IfFrnnrHhMABD+YCJgIoAAg8KH0a0MhQAFA8HNqiwoP59FkAAUABMaAg7yL12MtnP24KQEoAAh+QZ/de7RWTnc9KQMoAAh/YZ/t8bCGjr++rCMUAIS+sM/+uFlfR19z1hcKAIJf4Bd5XEtffy9OAxQCFAAEv2B3XgpbowfvVQlAAUDwC3vloNCpgRKAAoDgF/wcc55zXdceFEQBQPALfQouA74+iAKA4Bf6nHBd5DwVsPZRABD8cMJ1ktM18WIJUAhQAMhuo7OpsajJQA4fGbz4upUAFADBP/jgt4mx7DV28N37nKYCEBFROwRlBL/wh9nWXg7rzw96YQLgjl/ww4xrcegfDbiuMAHAXRcUWExzmQxiAkAmd/0CHxOB5e8ZrjsFAOHf2QZqEyK3icCQrkcfC5TJRwDCvxcbpo2HHAvB0Na1jwRMAHDBLvVOCUqYDAzlWjUNUAAQ/kIf5nwN+FgABQDBDwVPA4Z2HZMnzwAIf+EPro/X7jm+MmgCgOB/7WbmSX6YvQT0+Vr3sYAJAML/yE3MpgDlTAYwAUDwAwu4tkwCMAEQ/sIfCi0Bfb/OPBdgAoDgBxZ8zfV1bzANMAGggCbtAgcTAdMAEwAWcOH07QLyZL/NVRE0ETjtOrU+FAAyac0uZuvgNK/VelEEfCSgADDgTd+FK+zn/d6sqcVer6YBKABCQPA7z4M5DtZbGdMA51kBQPg7rygFBU4DfCSgANDzOwcEfh+PqfWZRwkwDVAAEP5Cnrkdf+v3+Gv7IHT7so6VAAXAxdnxBekCFPi5nStrejjXuo8E+qPXJ2Dni82UUp4XQRdh44IT/ELPOneuFnN8qohYG9ja80uANsXiN0Thn+c5dV7zDlxm5yOAji/GZVwAwt+G43y7Dg4fB9cCPgLIOJRseEKf46+Nkh9M8xPT8zseQ/wIwAQg00mADQ1Ovk5KLQF9/cogCoALUfALfTpZRyVdR4enIaXe/SsADLYECH6Y/9oSTOTMtwB63MaF/6s3Z+GPtZZHoVayTABw8bjjx0RA+GMCINRdPO74sRaFPyYAFHXh9O33y+G40BzqNSn8FQB6HPIl/XW0F9+r8GeIa3dI16fwx0cAA7rbLyX8YcjreAhruYvXuH79diX8TQDQmAU/2RcBf4QMBQBsQoMshc5RfiXA2B8FAOEv6Ofy33YuT358ug5B4Y8CQGd3QsIivw3yqNfuPL8+gLs438IfBYDONp3SQqHkje9V7/3wSLzUorDsIiD8UQAo4o7DJjecY/W6Y1fC+llGEejqaX+rXQFA+At85nacc11XiyoCPopBAUDoC/3szkOO622e3xow9kcBQPDbyLIuAzn+Lv+sa0/4owAg+G1ipgIDv7ZOux6FPwoAgt+GVXQZyGW9nub5AOGPAoDwt1mR2YSgrz8t7HpSABD+Qp/BrIOhruXXTQN83Q8FAOFvg6KgImDsjwKA4LdBMcMaGeJa9z1/FABsLIKfOawbgeoaUwAQ/jYjTAT8ASvXmwKA8LcRUWrQKQGuNwUAwW8TovDwK7EIuObyVjsEwt9GBCdbg9YhJgAIf8GPiYDnA1AAEPzCH0Ugz/eHAoDgX/hm09efO4WTFoFcHhp0HSoACP+lbjY2HXIIzaGWANefAoDgt+HAHKcCjgZ95VsAwl/4Q+Hr3PVoAoDwt9GAaQAmALjzEP6Q+/p3XZoAkOmG04e7DhvM4iz6/Dp3eU8DnF8FACXA5lJguM/rNTjPs10bXZxn5wwFAIT93F+7cBlO+aBsvV4IO19sppQs+CEHjGOfX+BbA8NdD87F4s5DFRFrAzu+JgCFbcKeRBb4Xb53AeT6xATABKCwMCr1HNjQrYu+rBvH2gRAAUAJEPDKQWFryx6oABzFRwAs9eLKYSMS+ss/ziUG2Lw+FhD+mADQmyAb6vkQ/KYCQ1p/9j0TgOP4JUCbqSA95rUe/J8V05/z4XoV/igAKAGKiiJQ1PUq3FEAUALc8SsCzpW7f87MMwB0HshdnJ+DBxKFR74hmMtDp6e5Zu113e2BngHAncMAisfBf0/457+R5z4hePGaFf6YAJgAmAT07H2h5GICYAKATbKDgPY5MdYCKAAUVAJs9iy7bIICgBLQ4eYs+LFOQAGgoBJgQ0cRAAWAgkqADZx5FgFrCQUAel4CbNaYCoACgEkAWHtwCv4cMKcuAV1sii/+qptNeT6lzXE8XQnwGwIoAAiVDkuAMO/231MaQAFACfA7+gMK+0W+rlLWwYvv0zQABQDIKuAX9V5yKwk+FkABwBTAFKCYoDc5OLoIOMcMlW8BIOAWdFwcm5Mdo6EfJyUYEwBMAhQh5nD8hriWfCSACQA2cHf6FDwZMA3ABACTAIWHOR7nIa0r3xbABACTgMzeUy6fWTsHJgIQEdHri2jni82U5nD52LBtfNaNdWY9scj1VEXE2sDOsQkANrsjXrvN2rlSismdAoAS4C5NEVACUACgzEB1168IgAIABZUAgWHNgQIAhWzInuYvbxrQl3NtzaEAoAS422fJ667r82/t0Td+CIilb4LLfhDKxou7fjABoKAN0R0/hymfoADgrgjhb41TNB8B0GkJWMSmbOOly+AHEwBYUlj35SEvhL8SigIAHZUAEP6gAFBACbDZIvxBAaCgEmDcTy4lFhQAOOEmaqOlT3f/yihD5VsA9LIEHLWJ22TpU/CDAgALLgGCv18B18fz4TN/UADIrAQI/P6/rq7Pk/AHBQAEfseve9mhKPxBAQChX3gZEP6gAIDgL6AMdHEMhT858TVAWHIolvi0+rzfs/AHEwBwpz+wYzFLkPrMHxQAEPoZHZ+TBKzwh/nyEQAI/14ct9cdO+EPJgAg+As4jn0IXuGPCQBw5jtXZi9UHvgDEwBwx+8YC39QAEDoI/zhrHwEAMIf4Y8JACD4hT+YAIDwR/iDAgCCAecYFAAA4Q8KAIDwBwUABAXOKSgAIDBwLqE/fA0QThgcff9WwLzCLddvPwh/UABAmJ3i3/Z1SFAAwBSgwN+nf/G/PdQy4O4fXuYZAOhhkBz8d9av3676FF4Hr2dIgSr8wQQAejkJOPj3DgdV34Prda+vL5MC4Q8KAPQ6QHMLqoP302UREP6gAEBvpgClhVJXzw8IfzieZwBAKGX1/oU/KADQm6ARSn89Dsv8CiOgAECWgWcaIPxBAYAeBZngP105mvVYOdZweh4ChDkE2VFf42M54e24gwkADDbEONvUxHEHBQAorEwJf1AAgMJKgPAHBQDIuAQcFfTCHxQAoLAiIPxBAQAKLAKOAigAAIACAAAoAACAAgAA/H9+ChgysP1gM83r3/KwHSgAQCGh/6p/VxmAfPkIAAbm888/rxcV/keVgXv37tknQAEAuvLZZ5/V2w8205uj/2qW+d/9x7+fNtsPNtNHH31kGgAKALBM2w8209+d/++my9fw9j9daZc1eQAUABD+PQtdJQDXmQLgxEKha9c1BQoAUGjIKgGgAABzDtahhKsSAAoAUGigKgGgAACKC6AAACWFqBKAtasAOMFgfQIKAFBK+CsyoAAACg1YrwqAEw3WJKAAAIoNWKcKwCvZQrD5eH+ACYBNCYC+ZUEVEefPDS9Oe/2Kz63WUfX8xAOv9vHHH1eOArnfCNZ1RPXmrcGt9V4XgPoXt6q6HsYCAF72239Yax0FUADOpHL/gDsQwLU3d+O+v8CUFrsQ1q/fVjHI1uvWt40Q4W8CYEFAhmvuuHK7rPLrGsNerwBYGNCDO/8uSgDY4xWAXi8Qi4SSwl8JQPjPIUTriNW1kQKwCKvn6qU+CKgEUFL4g/Cfzbiuovqbm4O87vr/LYCf3apWRlV2iwbm7ZN/3znz9aw4kFvwL2sfTwNOi0F8BNDFAfaRAEPzzjvv9Ha9upbIca3VdcR4ZbjdeTyIFzmuYr9NnRUBd0gAgv+lbKqrqH5+a7DZMIgCUL15q2q++iTtTVPni0sRACg39H/KpSpiNB52HIyH8kLruoo+/HlAo0xw7cC5lXrQd/8RQ/oaoK0DXmkek6n167crEy444QRgNPz3MJwCcKF+d3VsbwKg47v/1TpibfRLBWBZbevSxoejS6MbqytKAAAd5FBErJ2rY/SLW1V18cafFYDlloBPRxfHN86v1qEGALB0GU2iB/dTwNWlG59WpgAALNnqShWxWt1QADo9C9UHK54HAGBJzq1UUV8cfVBd2vhUAeh0CrDx3uhCHR4KBGAhOXPozr++MPpTdWnjvZze42D/GmB1+WY1ulDH4b8ToBIAMGv4H3zzfHVcxWh99J/VGxu/y+19DvrPAVeXb1bjC/Wzdlb/9aQpAQDMGv4roypGF0bfV5c3fp3je60Hf7Ku3KxGF0fvnlsfxcFzAX4zCICzOMiP8aiK8cU6qssb13J9r3UOb6K6tPFhde1mNVqvY1RbwACc3aiOWLlQR3X5ZtYD5azisrpys1q9OFICADi18aiKtbU6Vi+OorpyM/tPk8e5vaHqys0qPdxKMU0x3W9jv7GoATjBXf96HdXVm8U8RjbO8U1V156dwPRwK9V7bTRNiqa1wAF4OfhHoypG58oK/2wLwEtF4IetNHnaRIqIVhEAKD70qyoipShm3F9cAfipCDw/uenR3Ye7j/ev/vRdQV8XgJevF4eATBd1Ss/Cf/Xy+IPcftQHAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAYDD+D8UlP+0U9gynAAAAAElFTkSuQmCC\" width=\"64\" height=\"64\" /></center>\n" +
                "                    <center class=\"ft4\"><font color=\"#434343\">___</font></center>\n" +
                "                    <center><input type=\"password\" class=\"txt\" onkeypress=\"pressEnter(event)\" placeholder=\"Password\" name=\"psw\" required></center>\n" +
                "                    <center><input type=\"button\" class=\"loginButton\" value=\"" + context.getResources().getString(R.string.login) + "\"></center>\n" +
                "                    <center><div id=\"messagePassword\"><label id=\"wrongPassword\" class=\"wp\"></div></center>\n" +
                "                <br></br>\n" +
                "            </div>\n" +
                "        </td>\n" +
                "    </tr>\n" +
                "</table>";
        // The required attribute on the password box has no effect here, because there is no
        // native form submission for it to block.
        return html;
    }

    /**
     * Entry point for other classes in the package. It stores the Context first because
     * buildLoginForm reads it, then joins head and body inside an html element and returns the
     * whole page as one String.
     */
    String buildPage(Context context) {
        this.context = context;
        String html = "<html>";
        // The head is written before the body. The script binds its click handler only on document
        // ready, so it can refer to the button that appears later in the string. pressEnter is
        // already defined by the time the password box's onkeypress can call it.
        html += buildHead();
        html += buildBody();
        // No doctype is prepended, so the returned text starts directly with the html tag.
        html += "</html>";
        return html;
    }
}
