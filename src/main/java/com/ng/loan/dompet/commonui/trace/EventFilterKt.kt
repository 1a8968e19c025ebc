package com.ng.loan.dompet.commonui.trace
